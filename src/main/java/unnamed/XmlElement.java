/*
 * Holds a parsed XML node and turns server replies into status codes. handleResponse reads a whole
 * HTTP body, picks a parser by action number, then maps the status string that parser returns to
 * an integer code. Every parser builds a tree with XmlParser over a KXmlParser and walks children
 * by fixed position, so a reply in an unexpected shape ends in an exception that the parser turns
 * into null or a failure string. Parsed values go into the SessionData singleton, and version,
 * store URL and special message go to RecordStoreHelper records 10, 11 and 9. It also has URL
 * escaping and an e-mail format check.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;

public class XmlElement {

	public String tagName;

	public String text;
	
	public Vector children;
	
	public Hashtable attributes;

	/** 
	 * for initializing the structure of the element.
	 */
	public XmlElement(int val) {
		tagName = null;
		text = null;
		children = null;
		attributes = null;
		// Only this constructor creates the collections; an element made with the no-arg
		// constructor keeps null children, so addChild and any children lookup on it throw.
		children = new Vector();
		attributes = new Hashtable();
	}

	/** 
	 * add an XML element
	 */
	public final void addChild(XmlElement el) {
		// Requires children to be non-null, as set by the int constructor.
		children.addElement(el);
	}

	public XmlElement() {
	}

	
	/**
	 * Scans only the root's direct children, matches the trimmed tag case-insensitively, and
	 * returns the text of the first child of the first match. For example, the tag "VERSION"
	 * matches <version>. It returns null when nothing matches, or when any exception occurs, such
	 * as a matched element with no children.
	 */
	public static String getChildValue(String response, String tag) {
		KXmlParser xr;
		XmlParser xp;
		try {
			InputStreamReader in = new InputStreamReader(
					new ByteArrayInputStream(response.getBytes()));
			xr = new KXmlParser();
			xr.setInput(in);
			xp = new XmlParser();
			XmlElement root = xp.parse(xr, true);
			for (int i = 0; i < root.children.size(); i++) {
				XmlElement child = (XmlElement) root.children.elementAt(i);
				String str = child.tagName.trim();
				if (str.equalsIgnoreCase(tag)) {
					XmlElement value = (XmlElement) child.children.elementAt(0);
					return value.text;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Get action parser.
	 */
	public static String parseGetConduct(String response) {
		// Expects root -> conduct -> valid as first children at each level, with rating and
		// ratedBy as the conduct's second and third children. It returns null when the first child
		// is not "valid" or when parsing fails.
		KXmlParser xr;
		XmlParser xp;
		String result;
		try {
			InputStreamReader in = new InputStreamReader(
					new ByteArrayInputStream(response.getBytes()));
			xr = new KXmlParser();
			xr.setInput(in);
			xp = new XmlParser();
			XmlElement root = xp.parse(xr, true);
			XmlElement conduct = (XmlElement) root.children.elementAt(0);
			XmlElement valid = (XmlElement) conduct.children.elementAt(0);
			if (valid.tagName.trim().equalsIgnoreCase("valid")) {
				XmlElement validValue = (XmlElement) valid.children.elementAt(0);
				// The match is case-insensitive after trimming, so " TRUE " also counts as valid.
				if (validValue.text.trim().equalsIgnoreCase("true")) {
					XmlElement ratingElement = (XmlElement) conduct.children.elementAt(1);
					XmlElement ratedByElement = (XmlElement) conduct.children.elementAt(2);
					XmlElement ratingValue = (XmlElement) ratingElement.children.elementAt(0);
					XmlElement ratedByValue = (XmlElement) ratedByElement.children.elementAt(0);
					String rating = ratingValue.text.trim();
					String ratedBy = ratedByValue.text.trim();
					// Rating and ratedBy are stored only on the success path; a failure leaves the
					// earlier session values in place.
					SessionData.getInstance().setRating(rating);
					SessionData.getInstance().setRatedBy(ratedBy);
					result = "Get Conduct Success";
				} else {
					result = "Get Conduct Failure";
				}
				return result;
			} else {
				result = null;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Replaces each listed ASCII punctuation character with its %XX form and copies every other
	 * character unchanged, including letters, digits and non-ASCII. For example, "a b-c" becomes
	 * "a%20b%2Dc".
	 */
	public static String urlEncode(String str) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			switch (ch) {
			case ' ':
				ret.append("%20");
				break;
			case '\"':
				ret.append("%22");
				break;
			case '%':
				ret.append("%25");
				break;
			case '#':
				ret.append("%23");
				break;
			case '&':
				ret.append("%26");
				break;
			case '\'':
				ret.append("%27");
				break;
			case '+':
				ret.append("%2B");
				break;
			case '-':
				ret.append("%2D");
				break;
			case '/':
				ret.append("%2F");
				break;
			case ':':
				ret.append("%3A");
				break;
			case ';':
				ret.append("%3B");
				break;
			case '<':
				ret.append("%3C");
				break;
			case '=':
				ret.append("%3D");
				break;
			case '>':
				ret.append("%3E");
				break;
			case '?':
				ret.append("%3F");
				break;
			case '@':
				ret.append("%40");
				break;
			case '[':
				ret.append("%5B");
				break;
			case '\\':
				ret.append("%5C");
				break;
			case ']':
				ret.append("%5D");
				break;
			case '^':
				ret.append("%5E");
				break;
			case '{':
				ret.append("%7B");
				break;
			case '|':
				ret.append("%7C");
				break;
			case '}':
				ret.append("%7D");
				break;
			case '~':
				ret.append("%7E");
				break;
			default:
				ret.append(ch);
			}
		}
		return ret.toString();

	}

	/**
	 * Checks the validity of the Email Id
	 */
	public static boolean isValidEmail(String sCont) {
		if (sCont == null || sCont.length() == 0)
			return false;
		else if (sCont.indexOf("@") == -1)
			return false;
		else if (sCont.indexOf(" ") != -1)
			return false;
		else {
			int nLen = sCont.length();
			// Splits at the first '@'; any later '@' in the domain part is rejected further down.
			int nCnt = sCont.indexOf("@");
			String sFirst = sCont.substring(0, nCnt);
			String sSecond = sCont.substring(nCnt + 1, nLen);
			if (sFirst.length() == 0 || sSecond.length() == 0)
				return false;
			else {
				// nCnt is at least 1 here because sFirst is non-empty, so nCnt - 1 is a valid
				// index.
				if (sCont.charAt(nCnt - 1) == '.')
					return false;
				if (sCont.charAt(nCnt + 1) == '.')
					return false;
				if (sSecond.indexOf(".") == -1)
					return false;
				char cPrev = '\0';
				for (int i = 0; i < sSecond.length(); i++) {
					char cCur = sSecond.charAt(i);
					if (cCur == '.' && cCur == cPrev) {
						return false;
					}
					cPrev = cCur;
				}
				if (sSecond.indexOf("@") != -1)
					return false;
				// nAdd ends at the index of the last '.' in sSecond. The search starts after nAdd,
				// so nDot never equals nAdd, and the loop stops when no '.' remains. For example,
				// "mail.example.com" leaves nAdd at 12.
				int nAdd = 0;
				while (true) {
					int nDot = sSecond.indexOf(".", nAdd + 1);
					if (nDot == nAdd || nDot == -1)
						break;
					nAdd = nDot;
				}
				String sLast = sSecond.substring(nAdd + 1);
				if (sLast.length() <= 1 || sLast.length() >= 6)
					return false;
				cPrev = '\0';
				for (int i = 0; i < sFirst.length(); i++) {
					char cTest = sFirst.charAt(i);
					// The local part may hold only ASCII digits, upper and lower case letters,
					// '.', '-' and '_'.
					if ((cTest < 48 || cTest > 57) && (cTest < 65 || cTest > 90)
							&& (cTest < 97 || cTest > 122) && cTest != '.'
							&& cTest != '-' && cTest != '_') {
						return false;
					}
					if (cTest == '.' && cTest == cPrev) {
						return false;
					}
					cPrev = cTest;
				}
				return true;
			}
		}
	}

	/**
	 * Retrieves the server response.
	 */
	public static int handleResponse(HttpConnection httpCon, InputStream dis,
			int action) {
		// The caller keeps ownership of httpCon and dis; neither is closed here. A non-OK status,
		// a null parser result or an unmatched status string all give 23. Any Throwable is passed
		// on unchanged through rethrow.
		try {
			if (httpCon.getResponseCode() == HttpConnection.HTTP_OK) {
				// getLength gives -1 when the length is unknown, which selects the read-to-end
				// branch below.
				int length = (int) httpCon.getLength();
				String str;
				String result;
				if (length != -1) {
					byte servletData[] = new byte[length];
					// readFully blocks until exactly length bytes arrive, or throws if the stream
					// ends sooner.
					new DataInputStream(dis).readFully(servletData);
					str = new String(servletData);
				} else {
					ByteArrayOutputStream bs = new ByteArrayOutputStream();
					int ch;
					while ((ch = dis.read()) != -1) {
						bs.write(ch);
					}
					str = new String(bs.toByteArray());
					bs.close();
				}
				// For action 9 and the default case, the version info is saved even when the
				// parser result is null.
				if (action == 9) {
					result = parseGetConduct(str);
					saveVersionInfo(str);
				} else if (action == 16) {
					result = parseTariffs(str);
				} else if (action == 118) {
					result = parseRoutes(str);
				} else {
					// This default path yields the text inside the <suruk> element, such as "Login
					// Success", which the chain below maps to a code.
					result = getChildValue(str, "suruk");
					saveVersionInfo(str);
				}
				if (result == null)
					return 23;
				if (result.trim().equals("Conduct Failure"))
					return 33;
				if (result.trim().equals("Conduct Success"))
					return 34;
				if (result.trim().equals("Login Success"))
					return 31;
				if (result.trim().equals("Login Failure"))
					return 32;
				if (result.trim().equals("Reg Success"))
					return 25;
				if (result.trim().equals("Reg Failure"))
					return 26;
				if (result.trim().equals("Reg Duplicate"))
					return 27;
				if (result.trim().equals("Email Duplicate"))
					return 48;
				if (result.trim().equals("Summary Success"))
					return 37;
				if (result.trim().equals("Summary Failure"))
					return 38;
				if (result.trim().equals("Get Conduct Failure"))
					return 35;
				if (result.trim().equals("Get Conduct Success"))
					return 36;
				if (result.trim().equals("Tariff Get Success"))
					return 42;
				if (result.trim().equals("Tariff Get Failure"))
					return 43;
				if (result.trim().equals("Tariff Set Success"))
					return 44;
				if (result.trim().equals("Tariff Set Failure"))
					return 45;
				if (result.trim().equals("Route Get Success"))
					return 46;
				// Only this comparison ignores case; every earlier one must match exactly after
				// trimming.
				if (result.trim().equalsIgnoreCase("Route Get Failure"))
					return 47;
			} else {
				return 23;
			}
		} catch (Throwable thrown) {
			// rethrow always throws; the throw keyword here only tells the compiler that this path
			// does not return.
			throw rethrow(thrown);
		}
		return 23;
	}

	/**
	 * A store URL is written only together with a version. When the version comes without a URL,
	 * record 11 gets a fixed download URL instead. Each group of writes opens and then closes the
	 * store.
	 */
	private static void saveVersionInfo(String response) {
		String version = getChildValue(response, "version");
		String url = getChildValue(response, "storeUrl");
		String specialMessage = getChildValue(response, "specialMsg");
		if (version != null) {
			if (url != null) {
				RecordStoreHelper.openStore();
				RecordStoreHelper.writeRecord(version, 10);
				RecordStoreHelper.writeRecord(url, 11);
				RecordStoreHelper.closeStore();
			} else {
				RecordStoreHelper.openStore();
				RecordStoreHelper.writeRecord(version, 10);
				RecordStoreHelper.writeRecord(
						"http://www.appstore.example/download", 11);
				RecordStoreHelper.closeStore();
			}
		}
		if (specialMessage != null) {
			RecordStoreHelper.openStore();
			RecordStoreHelper.writeRecord(specialMessage, 9);
			RecordStoreHelper.closeStore();
		}
	}

	/**
	 * Parses the servers tariff response
	 */
	private static String parseTariffs(String response) {
		// Each root child must have at least five children, and the first child of the second,
		// third and fourth must parse as a double. Any missing node or bad number gives failure. A
		// root with no children gives success.
		KXmlParser xr;
		XmlParser xp;
		Vector tariffList = new Vector(10, 5);
		String result = "Tariff Get Failure";
		try {
			InputStreamReader in = new InputStreamReader(
					new ByteArrayInputStream(response.getBytes()));
			xr = new KXmlParser();
			xr.setInput(in);
			xp = new XmlParser();
			XmlElement root = xp.parse(xr, true);
			for (int i = 0; i < root.children.size(); i++) {
				XmlElement ile1 = (XmlElement) root.children.elementAt(i);
				XmlElement ile2 = (XmlElement) ile1.children.elementAt(0);
				XmlElement ile3 = (XmlElement) ile1.children.elementAt(1);
				XmlElement ile4 = (XmlElement) ile1.children.elementAt(2);
				XmlElement ile5 = (XmlElement) ile1.children.elementAt(3);
				XmlElement ile6 = (XmlElement) ile1.children.elementAt(4);
				UnusedHolder tf = new UnusedHolder();
				ile2.children.elementAt(0);
				// the parsed values are only checked for validity, not stored
				Double.parseDouble(((XmlElement) ile3.children
						.elementAt(0)).text);
				Double.parseDouble(((XmlElement) ile4.children
						.elementAt(0)).text);
				Double.parseDouble(((XmlElement) ile5.children
						.elementAt(0)).text);
				ile6.children.elementAt(0);
				tariffList.addElement(tf);
			}
			SessionData.getInstance();
			result = "Tariff Get Success";

		} catch (Exception e) {
			result = "Tariff Get Failure";
		}
		return result;
	}

	/**
	 * Parses the routes response
	 */
	private static String parseRoutes(String response) {
		KXmlParser xr;
		XmlParser xp;
		Vector landmarks = new Vector();
		// The response is parsed once per getChildValue call and once more below, so one call can
		// parse it up to three times.
		String validRoute = getChildValue(response, "validRoute");
		if (validRoute == null)
			return null;
		if (validRoute.trim().equalsIgnoreCase("false")) {
			SessionData.getInstance().setRouteError(
					getChildValue(response, "errorMsg"));
			return "Route Get Failure";
		}
		try {
			InputStreamReader in = new InputStreamReader(
					new ByteArrayInputStream(response.getBytes()));
			xr = new KXmlParser();
			xr.setInput(in);
			xp = new XmlParser();
			XmlElement root = xp.parse(xr, true);
			// Positions 2 to 6 of the root must be stops, distance, tariff, ticker and path, in
			// that order.
			XmlElement stops = (XmlElement) root.children.elementAt(2);
			XmlElement distance = (XmlElement) root.children.elementAt(3);
			XmlElement tariff = (XmlElement) root.children.elementAt(4);
			XmlElement ticker = (XmlElement) root.children.elementAt(5);
			XmlElement path = (XmlElement) root.children.elementAt(6);
			for (int i = 0; i < stops.children.size(); i++) {
				XmlElement stopElement = (XmlElement) stops.children
						.elementAt(i);
				XmlElement stop = (XmlElement) stopElement.children.elementAt(0);
				String stopName = stop.text;
				// Null and whitespace-only stop names are skipped.
				if (stopName != null && !stopName.trim().equalsIgnoreCase(""))
					landmarks.addElement(stopName);
			}
			// These setters run in order, so a failure in a later one leaves the earlier session
			// values already changed.
			SessionData.getInstance().setDistance(
					((XmlElement) distance.children.elementAt(0)).text);
			SessionData.getInstance().setTariff(
					((XmlElement) tariff.children.elementAt(0)).text);
			SessionData.getInstance().setTickerText(
					((XmlElement) ticker.children.elementAt(0)).text);
			SessionData.getInstance().setRoutePath(
					((XmlElement) path.children.elementAt(0)).text);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Stops are stored only after all the other fields are set without error; on an exception
		// this method returns null and the old stops remain.
		SessionData.getInstance().setStops(landmarks);
		return "Route Get Success";
	}

	/**
	 * Rethrows any exception, checked or not, without declaring it.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Under erasure the cast never fails at run time, so the original Throwable is thrown. T
		// is inferred as an unchecked type at the call site, so no checked exception needs to be
		// declared.
		throw (T) thrown;
	}

}
