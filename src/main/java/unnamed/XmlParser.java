package unnamed;

import java.io.IOException;

public final class XmlParser {
	public final XmlElement parse(XmlReader reader, boolean elementContentsOnly)
			throws IOException, XmlParseException {
		reader.c_2();
		return parseElement(reader, true);
	}

	private XmlElement parseElement(XmlReader reader, boolean eocHandled) {

		try {

			XmlElement e = new XmlElement(1);

			if (reader.b_3() != 2) {

				throw new Exception("Illegal XML state: " + reader.c() + ", "
						+ reader.b_3());

			}

			e.tagName = reader.c();

			for (int i = 0; i < reader.a_7(); i++) {

				e.attributes.put(reader.a_8(i), reader.b(i));

			}

			reader.c_2();

			while (reader.b_3() != 3) {

				if (reader.b_3() == 2) {

					e.addChild(parseElement(reader, eocHandled));

				} else if (reader.b_3() == 4) {

					if (!eocHandled || !reader.a_5()) {

						XmlElement textElement = new XmlElement(0);

						textElement.text = reader.b_2();

						e.addChild(textElement);

					}

				}

				reader.c_2();

			}

			return e;

		} catch (Throwable th) {

			throw thr(th);

		}

	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException thr(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
