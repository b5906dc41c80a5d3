package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * kXML2's pull parser under the short names that XmlParser and XmlElement call
 */

public final class XmlReader extends KXmlParser {

	public final void read(Reader reader) throws XmlParseException {
		try {
			setInput(reader);
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.getMessage());
		}
	}

	public final int c_2() throws IOException, XmlParseException {
		try {
			return next();
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.getMessage());
		}
	}

	public final int b_3() throws XmlParseException {
		try {
			return getEventType();
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.getMessage());
		}
	}

	public final String c() {
		return getName();
	}

	public final int a_7() {
		return getAttributeCount();
	}

	public final String a_8(int index) {
		return getAttributeName(index);
	}

	public final String b(int index) {
		return getAttributeValue(index);
	}

	public final boolean a_5() throws XmlParseException {
		try {
			return isWhitespace();
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.getMessage());
		}
	}

	public final String b_2() {
		return getText();
	}

}
