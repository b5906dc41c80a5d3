package unnamed;

public final class XmlParseException extends Exception {

	public XmlParseException(String message) {
		super(message);
	}

}
