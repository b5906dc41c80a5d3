/*
 * Builds a tree of XmlElement nodes from a kXML pull parser. parse advances to the first event,
 * and parseElement recursively reads one element with its attributes, child elements and
 * non-whitespace text. Any exception during parsing is rethrown unchanged through thr.
 */
package unnamed;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParser {
	public final XmlElement parse(KXmlParser reader, boolean elementContentsOnly)
			throws IOException, XmlPullParserException {
		// The first next() moves the reader onto the root START_TAG.
		reader.next();
		return parseElement(reader, true);
	}

	private XmlElement parseElement(KXmlParser reader, boolean eocHandled) {

		try {

			XmlElement e = new XmlElement(1);

			if (reader.getEventType() != XmlPullParser.START_TAG) {

				throw new Exception("Illegal XML state: " + reader.getName() + ", "
						+ reader.getEventType());

			}

			e.tagName = reader.getName();

			for (int i = 0; i < reader.getAttributeCount(); i++) {

				e.attributes.put(reader.getAttributeName(i), reader.getAttributeValue(i));

			}

			reader.next();

			// Each recursive call returns with the reader on its own END_TAG, and the next() below
			// moves past it.
			while (reader.getEventType() != XmlPullParser.END_TAG) {

				if (reader.getEventType() == XmlPullParser.START_TAG) {

					e.addChild(parseElement(reader, eocHandled));

				} else if (reader.getEventType() == XmlPullParser.TEXT) {

					// parse always passes true, so whitespace-only text between tags is dropped.
					if (!eocHandled || !reader.isWhitespace()) {

						XmlElement textElement = new XmlElement(0);

						textElement.text = reader.getText();

						e.addChild(textElement);

					}

				}

				reader.next();

			}

			return e;

		} catch (Throwable th) {

			throw thr(th);

		}

	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException thr(Throwable thrown) throws T {
		// The unchecked cast to T lets a checked exception leave without a throws clause; thr
		// never returns normally, and writing throw thr(th) marks the catch block as ending there.
		throw (T) thrown;
	}

}
