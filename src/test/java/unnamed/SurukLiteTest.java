/*
 * Runs the MIDlet end to end in MicroEmulator's headless mode and drives its screens through the
 * Screens helpers. Every HTTP request is routed to a local SurukServer through the http proxy
 * properties. Each test starts from the main menu. The cancel helper swaps the proxy port for a
 * socket that never answers, to test cancellation. The last two tests call XmlElement directly,
 * without the emulator.
 */
package unnamed;

import static javax.microedition.lcdui.Screens.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import stubs.SurukServer;

/** The MIDlet in the headless emulator, against the stand-in service, driven as a user drives it. */
public class SurukLiteTest {

	@BeforeClass
	public static void start() throws Exception {
		// The proxy settings point at the port the server reports, so requests to the service URL
		// reach it instead of the network.
		int port = SurukServer.start(0).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// The system class loader lets the test share static state with the MIDlet, such as
		// MidletHolder.midlet and the screens' shared instances; record stores are kept in memory.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "com.suruk.midlet.MainMidlet" });
	}

	@Before
	public void mainMenu() throws Exception {
		// Tests leave the display on various screens, so each one starts by showing the main menu
		// again.
		MidletHolder.midlet.getDisplay().setCurrent(MainMenu.getInstance());
		await(MainMenu.class);
	}

	/** Sends with the service silent, cancels the progress alert, then lets the request fail: the form stays. */
	private static void cancel(Displayable form, String action, String progress) throws Exception {
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket silent = new ServerSocket(0)) {
			// The timeout bounds accept, so a request that never arrives fails the test after 20 s
			// instead of hanging.
			silent.setSoTimeout(20000);
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			press(form, action);
			press(alert(progress), "Cancel");
			// The form must be back before the connection is released, which proves Cancel acts
			// while the request is still pending.
			await(form.getClass());
			// Closing the accepted socket without a reply makes the pending request fail, so the
			// task reaches its cancelled check.
			silent.accept().close();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// Gives the worker thread time to finish; had it ignored cancellation, its alert would now
		// be current and the assertion would fail.
		Thread.sleep(500);
		assertSame(form, MidletHolder.midlet.getDisplay().getCurrent());
	}

	@Test
	public void mainMenuAndHelp() throws Exception {
		List menu = MainMenu.getInstance();
		assertEquals("Suruk", menu.getTitle());
		String[] items = { "Driver Conduct", "Find Route", "Registration", "Help" };
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], menu.getString(i));
			assertNotNull(menu.getImage(i));
		}
		choose(menu, "Help");
		Form help = await(HelpForm.class);
		press(help, "About Us");
		alert(" For more details visit\n www.cab-info.example \n Version: SurukGetJarLite 1.0 \n \u00a9Example Mobile");
		press(help, "Back");
		await(MainMenu.class);
	}

	private static Form registration(String user, String password, String email) throws Exception {
		choose(MainMenu.getInstance(), "Registration");
		Form form = await(RegistrationForm.class);
		fill(form, "User Name *", user);
		fill(form, "Password *", password);
		fill(form, "Mobile Number * (10 digits)", "2012345678");
		fill(form, "E-Mail *", email);
		return form;
	}

	@Test
	public void registration() throws Exception {
		cancel(registration("ravi", "secret", "ravi@example.com"), "Register", "Registering");
		press(registration("ravi", "secret", "ravi@example.com"), "Register");
		alert("You have been registered successfully");
		// A user name differing only in case is still taken, and likewise the upper-case e-mail
		// below counts as a duplicate.
		press(registration("Ravi", "other", "ravi.k@example.com"), "Register");
		alert("This user name is already taken, please choose another");
		press(registration("meena", "secret", "RAVI@example.com"), "Register");
		alert("This e-mail ID is already registered");
		// An empty password is refused with an alert of its own.
		press(registration("meena", "", "meena@example.com"), "Register");
		alert("Password is mandatory");
	}

	private static Form driverForm(String item, Class<? extends Form> form) throws Exception {
		choose(MainMenu.getInstance(), "Driver Conduct");
		choose(await(DriverMenu.class), item);
		return await(form);
	}

	@Test
	public void shareThenGetConduct() throws Exception {
		// Rates the same vehicle with the first and then the second conduct choice, so two ratings
		// exist before the lookup.
		for (int conduct = 0; conduct < 2; conduct++) {
			Form share = driverForm("Share Driver Conduct", ShareConductForm.class);
			((ChoiceGroup) item(share, "Driver's Conduct")).setSelectedIndex(conduct, true);
			fill(share, "Vehicle Number", "KA05XY9876");
			press(share, "Send");
			alert("Thank you for sharing the driver's conduct");
			mainMenu();
		}
		Form get = driverForm("Get Driver Conduct", GetConductForm.class);
		// The lookup uses the number in lower case and still finds both ratings.
		fill(get, "Vehicle Number", "ka05xy9876");
		press(get, "Get Conduct");
		Form rating = await(ConductForm.class);
		assertEquals("4.5 out of 5", text(rating, "Rating: "));
		assertEquals("2 Suruk users", text(rating, "Rated by: "));
		press(rating, "Back");
		await(DriverMenu.class);

		mainMenu();
		get = driverForm("Get Driver Conduct", GetConductForm.class);
		assertEquals("the vehicle number sent last is kept", "ka05xy9876", ((TextField) item(get, "Vehicle Number")).getString());
		fill(get, "Vehicle Number", "TN09ZZ0001");
		press(get, "Get Conduct");
		alert("Suruk users have not yet rated this driver. You can be the first one to do so");
		mainMenu();
		Form share = driverForm("Share Driver Conduct", ShareConductForm.class);
		// The share form starts with the vehicle number that was last looked up.
		assertEquals("TN09ZZ0001", ((TextField) item(share, "Vehicle Number")).getString());
		cancel(share, "Send", "Sharing your opinion");

		// any one of the three identifiers will do
		fill(share, "Vehicle Number", "");
		fill(share, "Driver License Number", "DL0420110012345");
		press(share, "Send");
		alert("Thank you for sharing the driver's conduct");
		mainMenu();
		get = driverForm("Get Driver Conduct", GetConductForm.class);
		// After the cancelled lookup the form is still current, so it can be refilled and sent.
		cancel(get, "Get Conduct", "Fetching data");
		fill(get, "Vehicle Number", "");
		fill(get, "Driver License Number", "dl0420110012345");
		press(get, "Get Conduct");
		// Only the one license-based share matches, so a single rater is reported.
		assertEquals("1 Suruk users", text(await(ConductForm.class), "Rated by: "));
	}

	private static Form route(String from, String to) throws Exception {
		choose(MainMenu.getInstance(), "Find Route");
		Form form = await(RouteForm2.class);
		fill(form, "City", "Chennai");
		fill(form, "From", from);
		fill(form, "To", to);
		return form;
	}

	@Test
	public void routeAndMap() throws Exception {
		cancel(route("Egmore", "Velachery"), "Get Route", "Finding Optimal Route");
		press(route("Egmore", "Velachery"), "Get Route");
		Form route = await(RouteForm.class);
		assertEquals("11.6 km", text(route, "Distance: "));
		assertEquals("Rs. 140", text(route, "Tariff: "));
		assertEquals("Nungambakkam\nT Nagar\nSaidapet\nGuindy", text(route, "Landmarks: "));
		assertTrue(route.getTicker().getString().startsWith("Egmore to Velachery"));

		cancel(route, "Map", "Fetching Map");
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing answers there: the map can't be had
		press(route, "Map");
		Alert failed = alert("Unable to fetch the route map");
		System.setProperty("http.proxyPort", port);
		press(failed, "OK");
		// OK on the failure alert returns to the same route form instance.
		assertSame(route, await(RouteForm.class));
		press(route, "Map");
		Form map = await(RouteMapForm.class);
		ImageItem image = (ImageItem) map.get(0);
		Image overview = image.getImage();
		// Zooming in puts a >> item before the image and enlarges the image.
		press(map, "Zoom In");
		assertEquals(">>", ((StringItem) map.get(0)).getText());
		Image zoomed = image.getImage();
		assertTrue(zoomed.getWidth() > overview.getWidth());
		// Clicking the first item turns it to << and replaces the image.
		click(map.get(0));
		assertEquals("<<", ((StringItem) map.get(0)).getText());
		assertNotSame(zoomed, image.getImage());
		press(map, "Back");
		press(await(RouteForm.class), "Back");
		await(RouteForm2.class);

		press(route("Egmore", "Tambaram"), "Get Route");
		alert("Suruk does not know the area Tambaram in Chennai");
	}

	/** The service's reply as a slow network hands it over: a byte at a time. */
	private static int reply(String xml, int action) {
		// The proxy answers getLength with the body size and every other call with HTTP_OK, which
		// is all handleResponse needs here.
		HttpConnection connection = (HttpConnection) Proxy.newProxyInstance(HttpConnection.class.getClassLoader(),
				new Class[] { HttpConnection.class },
				(proxy, method, args) -> method.getName().equals("getLength") ? (Object) (long) xml.length() : HttpConnection.HTTP_OK);
		// Each read returns at most one byte, so these replies parse only if handleResponse keeps
		// reading until it has the whole body.
		InputStream in = new ByteArrayInputStream(xml.getBytes()) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		return XmlElement.handleResponse(connection, in, action);
	}

	@Test
	public void serviceReplies() {
		// Action 2 is what RegisterTask passes, and 25 is the code it treats as success.
		assertEquals(25, reply("<surukResponse><suruk>Reg Success</suruk></surukResponse>", 2));
		// a route reply that lacks its parts is a failure, neither a crash nor a success
		assertEquals(23, reply("<surukResponse><suruk>Reg Success</suruk></surukResponse>", 118));
		assertEquals(23, reply("<surukResponse><validRoute>true</validRoute></surukResponse>", 118));
	}

	@Test
	public void emailRules() {
		assertTrue(XmlElement.isValidEmail("ravi.k_1@mail.example.com"));
		// Rejected forms include a missing or doubled @, a space, an empty or dot-ended local
		// part, a dot right after @, no dot or doubled dots in the domain, endings of one and six
		// letters, a plus sign, and consecutive dots in the local part.
		String[] invalid = { "", "ravi.example.com", "ravi @example.com", "@example.com", "ravi@",
				"ravi.@example.com", "ravi@.example.com", "ravi@example", "ravi@example..com",
				"ravi@ex@ample.com", "ravi@example.c", "ravi@example.comcom", "ra+vi@example.com",
				"ra..vi@example.com" };
		for (String email : invalid)
			assertFalse(email, XmlElement.isValidEmail(email));
	}

}
