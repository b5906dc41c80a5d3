package unnamed;

import static javax.microedition.lcdui.Screens.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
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
		int port = SurukServer.start(0).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "com.suruk.midlet.MainMidlet" });
	}

	@Before
	public void mainMenu() throws Exception {
		MidletHolder.midlet.getDisplay().setCurrent(MainMenu.getInstance());
		await(MainMenu.class);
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
		press(form, "Register");
		return form;
	}

	@Test
	public void registration() throws Exception {
		registration("ravi", "secret", "ravi@example.com");
		alert("You have been registered successfully");
		registration("Ravi", "other", "ravi.k@example.com");
		alert("This user name is already taken, please choose another");
		registration("meena", "secret", "RAVI@example.com");
		alert("This e-mail ID is already registered");
		registration("meena", "", "meena@example.com");
		alert("Password is mandatory");
	}

	private static Form driverForm(String item, Class<? extends Form> form) throws Exception {
		choose(MainMenu.getInstance(), "Driver Conduct");
		choose(await(DriverMenu.class), item);
		return await(form);
	}

	@Test
	public void shareThenGetConduct() throws Exception {
		for (int conduct = 0; conduct < 2; conduct++) {
			Form share = driverForm("Share Driver Conduct", ShareConductForm.class);
			((ChoiceGroup) item(share, "Driver's Conduct")).setSelectedIndex(conduct, true);
			fill(share, "Vehicle Number", "KA05XY9876");
			press(share, "Send");
			alert("Thank you for sharing the driver's conduct");
			mainMenu();
		}
		Form get = driverForm("Get Driver Conduct", GetConductForm.class);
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
		assertEquals("TN09ZZ0001", ((TextField) item(driverForm("Share Driver Conduct", ShareConductForm.class), "Vehicle Number")).getString());
	}

	private static void route(String from, String to) throws Exception {
		choose(MainMenu.getInstance(), "Find Route");
		Form form = await(RouteForm2.class);
		fill(form, "City", "Chennai");
		fill(form, "From", from);
		fill(form, "To", to);
		press(form, "Get Route");
	}

	@Test
	public void routeAndMap() throws Exception {
		route("Egmore", "Velachery");
		Form route = await(RouteForm.class);
		assertEquals("11.6 km", text(route, "Distance: "));
		assertEquals("Rs. 140", text(route, "Tariff: "));
		assertEquals("Nungambakkam\nT Nagar\nSaidapet\nGuindy", text(route, "Landmarks: "));
		assertTrue(route.getTicker().getString().startsWith("Egmore to Velachery"));

		press(route, "Map");
		Form map = await(RouteMapForm.class);
		ImageItem image = (ImageItem) map.get(0);
		Image overview = image.getImage();
		press(map, "Zoom In");
		assertEquals(">>", ((StringItem) map.get(0)).getText());
		Image zoomed = image.getImage();
		assertTrue(zoomed.getWidth() > overview.getWidth());
		click(map.get(0));
		assertEquals("<<", ((StringItem) map.get(0)).getText());
		assertNotSame(zoomed, image.getImage());
		press(map, "Back");
		press(await(RouteForm.class), "Back");
		await(RouteForm2.class);

		route("Egmore", "Tambaram");
		alert("Suruk does not know the area Tambaram in Chennai");
	}

	@Test
	public void emailRules() {
		assertTrue(XmlElement.isValidEmail("ravi.k_1@mail.example.com"));
		String[] invalid = { "", "ravi.example.com", "ravi @example.com", "@example.com", "ravi@",
				"ravi.@example.com", "ravi@.example.com", "ravi@example", "ravi@example..com",
				"ravi@ex@ample.com", "ravi@example.c", "ravi@example.comcom", "ra+vi@example.com",
				"ra..vi@example.com" };
		for (String email : invalid)
			assertFalse(email, XmlElement.isValidEmail(email));
	}

}
