/*
 * Checks each object-creating dialog end to end. Each test gets the dialog from creator for a
 * snap-in name and its expected class, then fills in fields and combos inside now. Where the new
 * object links to others, it presses a button and then picks a name with browse or strings. It
 * finishes with create and the new object's name, then reads the object's class and attributes
 * back with entry and values. Controls are looked up by resource-bundle label keys, so renaming a
 * key in the bundle breaks these lookups.
 */
package audit.utility.ui;

import static org.junit.jupiter.api.Assertions.*;

import console.PropertyBookDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import java.awt.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Each creator as File > New of the console host runs it on the container NAAS: its dialog filled in
 * as a user would, then OK; the new object is read back from the tree file. The user-policy
 * creator is in console.SnapinKindsTest.
 */
class CreatorsTest extends ConsoleRun {

	/**
	 * Clicks the check box whose text equals the bundle string for key; if no box matches, find
	 * gives null and doClick fails on it.
	 */
	static void check(Window w, String key) throws Exception {
		now(() -> find(w, JCheckBox.class, c -> c.getText().equals(LABELS.getString(key))).doClick());
	}

	/**
	 * Numbers are typed as text and expected back as longs, so "30" becomes 30L. Choosing the No
	 * option for compression is expected to store the flag as false.
	 */
	@Test
	void agentPolicyCreator() throws Exception {
		CreateClientPolicyFrame d = creator("CreateClientPolicySnapin", CreateClientPolicyFrame.class);
		now(() -> {
			field(d, "PERIOD_LABEL").setText("30");
			field(d, "FRAGMENT_SIZE_LABEL").setText("500");
			((JComboBox<?>) labelled(d, "COMPRESSION_LABEL")).setSelectedItem(LABELS.getString("NO_OPTION_LABEL"));
			field(d, "SIZE_LABEL").setText("5000");
			field(d, "THRESHOLD_LABEL").setText("80");
		});
		// browse picks the server after Add is pressed, and that pick is the value expected in
		// naasServersList.
		press(button(d, "ADD_BUTTON_LABEL"));
		browse("NAASServer-SRV1.NAAS");
		create(d, "NewAgentPolicy");
		// The class is read from entry's className field, not through values, which returns
		// attribute lists.
		assertEquals("naasAgentPolicy", entry("NewAgentPolicy.NAAS").className);
		assertEquals(List.of(30L), values("NewAgentPolicy.NAAS", "naasAgentCommitPeriod"));
		assertEquals(List.of(500L), values("NewAgentPolicy.NAAS", "naasAgentCommitFragmentSize"));
		assertEquals(List.of(false), values("NewAgentPolicy.NAAS", "naasAgentCommitCompressionFlag"));
		assertEquals(List.of(5000L), values("NewAgentPolicy.NAAS", "naasAgentCacheSize"));
		assertEquals(List.of(80L), values("NewAgentPolicy.NAAS", "naasAgentCacheThreshold"));
		assertEquals(List.of("NAASServer-SRV1.NAAS"), values("NewAgentPolicy.NAAS", "naasServersList"));
	}

	/** The new event policy takes the template's events, each with the default action and condition. */
	@Test
	void eventPolicyCreatorCopiesTheTemplatesEvents() throws Exception {
		CreateEventPolicyFrame d = creator("CreateEventPolicySnapin", CreateEventPolicyFrame.class);
		// The template chosen here is where naasServiceIdentifier and the event list come from;
		// nothing typed in this dialog sets them.
		press(button(d, "BROWSE_BUTTON_LABEL"));
		browse("DSEventPolicyTemplateV2.NAAS");
		now(() -> {
			((JComboBox<?>) labelled(d, "DEFAULT_ACTION_LABEL")).setSelectedItem(LABELS.getString("LOG_OPTION"));
			((JComboBox<?>) labelled(d, "DEFAULT_FILTER_CONDN_LABEL")).setSelectedItem(LABELS.getString("OR_OPTION"));
		});
		create(d, "NewEventPolicy");
		assertEquals(List.of("NDS"), values("NewEventPolicy.NAAS", "naasServiceIdentifier"));
		// Each copied event becomes a child object named event_obj_ plus its index under the new
		// policy; index 0 holds the template's first event.
		assertEquals(List.of("DSE LOGIN"), values("event_obj_0.NewEventPolicy.NAAS", "naasEventName"));
		// Index 3 shows the defaults reach a later event too: LOG_OPTION is expected as 1 in the
		// action flag and OR_OPTION as 2 in the filtering condition.
		assertEquals(List.of(1L), values("event_obj_3.NewEventPolicy.NAAS", "naasActionFlag"));
		assertEquals(List.of(2L), values("event_obj_3.NewEventPolicy.NAAS", "naasFilteringCondition"));
		// Creating also appends the new policy to the template's Member list, after the policy
		// that was already there.
		assertEquals(List.of("DSEventPolicyV2.NAAS", "NewEventPolicy.NAAS"), values("DSEventPolicyTemplateV2.NAAS", "Member"));
	}

	@Test
	void searchPolicyCreator() throws Exception {
		CreateSearchPolicyFrame d = creator("CreateSearchPolicySnapin", CreateSearchPolicyFrame.class);
		now(() -> {
			((JComboBox<?>) labelled(d, "SEARCH_ORDER_LABEL")).setSelectedIndex(2);
			field(d, "SEARCH_LEVEL_LABEL").setText("4");
		});
		create(d, "NewSearchPolicy");
		assertEquals(List.of("210"), values("NewSearchPolicy.NAAS", "naasSearchOrder"));
		assertEquals(List.of(4L), values("NewSearchPolicy.NAAS", "naasSearchLevel"));
	}

	@ParameterizedTest
	@CsvSource({ "CreateSourcePolicySnapin, CreateSourcePolicyFrame, naasSourceMachinePolicy",
			"CreateTargetPolicySnapin, CreateTargetPolicyFrame, naasTargetMachinePolicy",
			"CreateFilePolicySnapin, CreateFilePolicyDialog, naasFilePolicy" })
	void dataPolicyCreators(String snapin, String dialog, String objectClass) throws Exception {
		// All three dialogs are typed as CreatePolicyFrame. The dialog parameter checks which
		// concrete class the snap-in opened, and objectClass checks the class the new object gets.
		CreatePolicyFrame d = creator(snapin, CreatePolicyFrame.class);
		assertEquals(dialog, d.getClass().getSimpleName());
		// No field is filled in, so the defaults alone must be enough to create each of the three
		// kinds.
		create(d, "NewDataPolicy");
		assertEquals(objectClass, entry("NewDataPolicy.NAAS").className);
	}

	@Test
	void eventServicePolicyCreator() throws Exception {
		CreateEventServicePolicyDialog d = creator("CreateEventServicePolicySnapin", CreateEventServicePolicyDialog.class);
		now(() -> field(d, "EVENT_CHANNEL_NAME_LABEL").setText("/ss/Other"));
		press(button(d, "ADD_BUTTON_LABEL"));
		// strings supplies two names after Add. The assert below expects them in the order they
		// were entered.
		strings("localhost", "127.0.0.1");
		create(d, "NewESPolicy");
		assertEquals(List.of("/ss/Other"), values("NewESPolicy.NAAS", "naasEventChannelName"));
		assertEquals(List.of("localhost", "127.0.0.1"), values("NewESPolicy.NAAS", "naasEventServersList"));
	}

	@Test
	void serverPolicyCreator() throws Exception {
		CreateServerPolicyDialog d = creator("CreateServerPolicySnapin", CreateServerPolicyDialog.class);
		now(() -> {
			field(d, "RECAL_PERIOD_LABEL").setText("1800");
			field(d, "DB_POLL_PERIOD_LABEL").setText("600");
		});
		// The browser pick here becomes the naasDatabaseLink value.
		press(button(d, "BROWSE_BUTTON_LABEL"));
		browse("NAASDB-127-0-0-1.NAAS");
		create(d, "NewServerPolicy");
		assertEquals(List.of(1800L), values("NewServerPolicy.NAAS", "naasAuditorRightsRecalPeriod"));
		assertEquals(List.of(600L), values("NewServerPolicy.NAAS", "naasDatabasePollingPeriod"));
		assertEquals(List.of("NAASDB-127-0-0-1.NAAS"), values("NewServerPolicy.NAAS", "naasDatabaseLink"));
	}

	/** Data-policy types picked from the list; events read from a text file, one a line. */
	@Test
	void eventPolicyTemplateCreator() throws Exception {
		// The file lives in the test's temp dir and ends with a newline. The test expects exactly
		// two events, so that trailing newline must not yield an empty third entry.
		Path events = dir.resolve("events.txt");
		Files.writeString(events, "FS OPEN\nFS CLOSE\n");
		CreateEventPolicyTemplateDialog d = creator("CreateEventPolicyTemplateSnapin", CreateEventPolicyTemplateDialog.class);
		now(() -> {
			field(d, "SERVICE_ID_LABEL").setText("FS");
			field(d, "SERVICE_VERSION_LABEL").setText("1.0");
		});
		// The box is clicked once; the test then expects naasAssociableObjectTypes to be empty.
		check(d, "IS_ASSO_ALL_SCHEMA_OBJ_TYPES");
		// Index 0 picks the first of the dialog's Add buttons. Its chooser's pick, naasFilePolicy,
		// is expected in naasApplicableDataPolTypes.
		press(button(d, "ADD_BUTTON_LABEL", 0));
		MultiSelectDialog m = waitFor(MultiSelectDialog.class);
		now(() -> {
			// The first JList in the chooser is taken; setSelectedValue with false selects without
			// scrolling, then OK confirms the pick.
			find(m, JList.class, x -> true).setSelectedValue("naasFilePolicy", false);
			button(m, "OKAY_BUTTON_LABEL").doClick();
		});
		press(button(d, "READ_FROM_FILE_BUTTON_LABEL"));
		// The wait matches any showing window that holds a JFileChooser, not one particular window
		// class.
		Window w = waitFor(x -> find(x, JFileChooser.class, c -> true) != null);
		now(() -> {
			JFileChooser c = find(w, JFileChooser.class, x -> true);
			c.setSelectedFile(events.toFile());
			c.approveSelection();
		});
		// Waits until some list in the dialog holds two entries, the file's two lines, before
		// creating the object.
		until(() -> find(d, JList.class, l -> l.getModel().getSize() == 2) != null);
		create(d, "NewTemplate");
		assertEquals(List.of("FS"), values("NewTemplate.NAAS", "naasServiceIdentifier"));
		assertEquals(List.of("1.0"), values("NewTemplate.NAAS", "naasServiceVersion"));
		assertEquals(List.of("naasFilePolicy"), values("NewTemplate.NAAS", "naasApplicableDataPolTypes"));
		assertEquals(List.of("FS OPEN", "FS CLOSE"), values("NewTemplate.NAAS", "naasEventList"));
		assertEquals(List.of(), values("NewTemplate.NAAS", "naasAssociableObjectTypes"));
	}

	@Test
	void queryDomainCreator() throws Exception {
		CreateAuditorRightsDomainDialog d = creator("CreateAuditorRightsDomainSnapin", CreateAuditorRightsDomainDialog.class);
		press(button(d, "ADD_BUTTON_LABEL", 0));
		browse("acme");
		// Both boxes are clicked before the depth is typed. The boundary is expected as true and
		// the typed 3 as a long search level.
		check(d, "PARTITION_BOUNDARY_CHEBOX_LABEL");
		check(d, "DOMAIN_DEPTH_CHEBOX_LABEL");
		now(() -> field(d, "MAX_DEPTH_LABEL").setText("3"));
		create(d, "NewDomain");
		assertEquals(List.of("acme"), values("NewDomain.NAAS", "naasStartDN"));
		assertEquals(List.of(true), values("NewDomain.NAAS", "naasStopAtPartitionBoundary"));
		assertEquals(List.of(3L), values("NewDomain.NAAS", "naasSearchLevel"));
	}

	@Test
	void defineAdditionalPropertiesOpensTheNewObjectsBook() throws Exception {
		CreateTargetPolicyFrame d = creator("CreateTargetPolicySnapin", CreateTargetPolicyFrame.class);
		// The properties check box is reached through the dialog's field, not found by its label.
		now(d.chebox_properties::doClick);
		create(d, "PropsTargetPolicy");
		PropertyBookDialog b = waitFor(PropertyBookDialog.class);
		// The object's full name is the part of the book's title after its last space. A title
		// ending in " PropsTargetPolicy.NAAS" gives "PropsTargetPolicy.NAAS".
		assertEquals("PropsTargetPolicy.NAAS", b.getTitle().substring(b.getTitle().lastIndexOf(' ') + 1));
		assertTrue(b.getPages().get(0) instanceof DataPolicySnapin);
		// cancel closes the book without saving it.
		now(b::cancel);
	}
}
