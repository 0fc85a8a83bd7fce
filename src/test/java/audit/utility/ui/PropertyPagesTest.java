/*
 * Checks each property page against the sample tree. A test opens an object's book with book and
 * finds the page for a snap-in class with tab. It then changes the page's controls as a user would
 * and confirms with ok, and reads the changed attributes back with values. Other tests check that
 * a page refusing bad input keeps the book open for another try, that adding a policy of a type
 * the object already holds asks before replacing it, and that the effective-policy check reports a
 * name. Many expected lists include values already in the sample tree, so they depend on that file
 * too.
 */
package audit.utility.ui;

import static org.junit.jupiter.api.Assertions.*;

import console.PropertyBookDialog;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * Each property page as the console host runs it (layoutControls, readData, then saveData on the
 * book's OK) over the sample tree, with the user's input typed into the page; the change is read
 * back from the tree file. The search policy page is in console.SnapinKindsTest.
 */
class PropertyPagesTest extends ConsoleRun {

	/** Picks a value in a table cell that edits with a combo, as the cell editor does. */
	static void choose(JTable t, int row, int col, String key) throws Exception {
		// editCellAt starts the cell's editor, so getEditorComponent is that cell's combo. Without
		// it there is no editor component, and the call on the cast result fails on null.
		now(() -> {
			t.editCellAt(row, col);
			((JComboBox<?>) t.getEditorComponent()).setSelectedItem(LABELS.getString(key));
		});
	}

	@Test
	void eventPolicyPageSavesActionsAndConditions() throws Exception {
		PropertyBookDialog b = book("DSEventPolicyV2.NAAS");
		JTable t = find(tab(b, EventPolicySnapin.class), JTable.class, x -> true);
		// Row 0, column 1 is set to LOG_OPTION and row 1, column 2 to OR_OPTION. The asserts
		// expect 1 in event_obj_0's action flag and 2 in event_obj_1's filtering condition.
		choose(t, 0, 1, "LOG_OPTION");
		choose(t, 1, 2, "OR_OPTION");
		ok(b);
		assertEquals(List.of(1L), values("event_obj_0.DSEventPolicyV2.NAAS", "naasActionFlag"));
		assertEquals(List.of(2L), values("event_obj_1.DSEventPolicyV2.NAAS", "naasFilteringCondition"));
	}

	@Test
	void eventServicePolicyPageSavesChannelAndServers() throws Exception {
		PropertyBookDialog b = book("NAASEventServicePolicy.NAAS");
		Container p = tab(b, EventServicePolicySnapin.class);
		now(() -> field(p, "EVENT_CHANNEL_NAME_LABEL").setText("/ss/Changes"));
		press(button(p, "ADD_BUTTON_LABEL"));
		strings("127.0.0.1");
		ok(b);
		assertEquals(List.of("/ss/Changes"), values("NAASEventServicePolicy.NAAS", "naasEventChannelName"));
		assertEquals(List.of("localhost", "127.0.0.1"), values("NAASEventServicePolicy.NAAS", "naasEventServersList"));
	}

	@Test
	void queryDomainPageSavesRootsDepthAndExclusions() throws Exception {
		PropertyBookDialog b = book("NAASQueryDomain.NAAS");
		Container p = tab(b, AuditorRightsDomainSnapin.class);
		// Add index 0 adds a start point and index 1 below adds an end point, given the page's
		// button order.
		press(button(p, "ADD_BUTTON_LABEL", 0));
		browse("acme");
		now(() -> {
			find(p, JCheckBox.class, c -> c.getText().equals(LABELS.getString("DOMAIN_DEPTH_CHEBOX_LABEL"))).doClick();
			field(p, "MAX_DEPTH_LABEL").setText("4");
			// The end-point box is clicked before the second Add, and bob.acme is then expected as
			// the only end point.
			find(p, JCheckBox.class, c -> c.getText().equals(LABELS.getString("END_DNS_CHEBOX_LABEL"))).doClick();
		});
		press(button(p, "ADD_BUTTON_LABEL", 1));
		browse("bob.acme");
		ok(b);
		// [Root] was already a start point, and acme is appended after it.
		assertEquals(List.of("[Root]", "acme"), values("NAASQueryDomain.NAAS", "naasStartDN"));
		assertEquals(List.of(4L), values("NAASQueryDomain.NAAS", "naasSearchLevel"));
		assertEquals(List.of("bob.acme"), values("NAASQueryDomain.NAAS", "naasEndDN"));
	}

	@Test
	void databasePageSavesUrlAndDriver() throws Exception {
		PropertyBookDialog b = book("NAASDB-127-0-0-1.NAAS");
		Container p = tab(b, DatabaseSnapin.class);
		now(() -> {
			field(p, "JDBC_URL").setText("jdbc:mysql://127.0.0.1:3306/");
			field(p, "JDBC_DRIVER_CLASS_NAME").setText("com.mysql.jdbc.Driver");
		});
		ok(b);
		assertEquals(List.of("jdbc:mysql://127.0.0.1:3306/"), values("NAASDB-127-0-0-1.NAAS", "naasDatabaseURL"));
		assertEquals(List.of("com.mysql.jdbc.Driver"), values("NAASDB-127-0-0-1.NAAS", "naasJDBCDriverClassname"));
	}

	/** Typed values of the string data policies; a file path's '\' is stored as ':'. */
	@Test
	void filePolicyPageSavesTypedValuesAndActions() throws Exception {
		PropertyBookDialog b = book("NAASFilePolicy.NAAS");
		Container p = tab(b, DataPolicySnapin.class);
		press(button(p, "ADD_BUTTON_LABEL"));
		// The doubled backslashes are Java escapes for single '\' characters; the page is expected
		// to store each as ':', giving SYS:etc:hosts.
		strings("SYS\\etc\\hosts");
		choose(find(p, JTable.class, x -> true), 0, 1, "LOG_OPTION");
		ok(b);
		// Each saved value is itself a list: 1, the policy's own name, then the path. The existing
		// /etc/passwd entry stays first.
		assertEquals(List.of(List.of(1L, "NAASFilePolicy.NAAS", "/etc/passwd"), List.of(1L, "NAASFilePolicy.NAAS", "SYS:etc:hosts")),
				values("NAASFilePolicy.NAAS", "naasFileData"));
	}

	/** A user policy's values are users picked in the browser. */
	@Test
	void userPolicyPageSavesPickedUsers() throws Exception {
		PropertyBookDialog b = book("NAASUserPolicy.NAAS");
		Container p = tab(b, DataPolicySnapin.class);
		press(button(p, "ADD_BUTTON_LABEL"));
		// browse returns the labels the browser listed, and every one must end with "(User)".
		assertTrue(browse("bob.acme").stream().allMatch(l -> l.endsWith("(User)")));
		ok(b);
		// Each value is a user name followed by two numbers. admin.acme was already present with
		// 0, 0, and the added bob.acme is expected with 1, 0.
		assertEquals(List.of(List.of("admin.acme", 0L, 0L), List.of("bob.acme", 1L, 0L)), values("NAASUserPolicy.NAAS", "naasUserData"));
	}

	@Test
	void agentPolicyPageSavesCommitAndCacheSettings() throws Exception {
		PropertyBookDialog b = book("NAASAgentPolicy.NAAS");
		Container p = tab(b, ClientPolicySnapin.class);
		now(() -> {
			field(p, "COMMIT_PERIOD").setText("120");
			field(p, "CACHE_SIZE").setText("20000");
			// The first combo found on the page is the one set; OFF_OPTION is expected to save as
			// false.
			find(p, JComboBox.class, x -> true).setSelectedItem(LABELS.getString("OFF_OPTION"));
		});
		ok(b);
		assertEquals(List.of(120L), values("NAASAgentPolicy.NAAS", "naasAgentCommitPeriod"));
		assertEquals(List.of(20000L), values("NAASAgentPolicy.NAAS", "naasAgentCacheSize"));
		assertEquals(List.of(false), values("NAASAgentPolicy.NAAS", "naasAgentCommitCompressionFlag"));
	}

	/** A blank period is unset. */
	@Test
	void serverPolicyPageSavesPeriods() throws Exception {
		PropertyBookDialog b = book("NAASServerPolicy.NAAS");
		Container p = tab(b, ServerPolicySnapin.class);
		now(() -> {
			field(p, "AUDITOR_RECAL_PERIOD").setText("7200");
			// An emptied field is expected to remove the attribute, leaving an empty list, while
			// the untouched database link keeps its value.
			field(p, "DB_POLLING_PERIOD").setText("");
		});
		ok(b);
		assertEquals(List.of(7200L), values("NAASServerPolicy.NAAS", "naasAuditorRightsRecalPeriod"));
		assertEquals(List.of(), values("NAASServerPolicy.NAAS", "naasDatabasePollingPeriod"));
		assertEquals(List.of("NAASDB-127-0-0-1.NAAS"), values("NAASServerPolicy.NAAS", "naasDatabaseLink"));
	}

	@Test
	void templatePageSavesVersionObjectTypesAndEvents() throws Exception {
		PropertyBookDialog b = book("DSEventPolicyTemplateV2.NAAS");
		Container p = tab(b, EventPolicyTemplateSnapin.class);
		now(() -> {
			field(p, "SERVICE_VERSION_LABEL").setText("2.1");
			find(p, JCheckBox.class, c -> c.getText().equals(LABELS.getString("IS_ASSO_ALL_SCHEMA_OBJ_TYPES"))).doClick();
		});
		// Add index 1 opens the object-type chooser and index 2 takes a typed event, given this
		// page's button order.
		press(button(p, "ADD_BUTTON_LABEL", 1));
		MultiSelectDialog m = waitFor(MultiSelectDialog.class);
		now(() -> {
			JList<?> l = find(m, JList.class, x -> true);
			// Scans the model for the entry equal to "User"; setSelectedIndex replaces the
			// selection, so only the last match stays selected.
			for (int i = 0; i < l.getModel().getSize(); i++)
				if (l.getModel().getElementAt(i).equals("User"))
					l.setSelectedIndex(i);
			button(m, "OKAY_BUTTON_LABEL").doClick();
		});
		press(button(p, "ADD_BUTTON_LABEL", 2));
		strings("DSE NEW ENTRY");
		ok(b);
		assertEquals(List.of("2.1"), values("DSEventPolicyTemplateV2.NAAS", "naasServiceVersion"));
		assertEquals(List.of("User"), values("DSEventPolicyTemplateV2.NAAS", "naasAssociableObjectTypes"));
		// The new event is appended after the four events the template already had.
		assertEquals(List.of("DSE LOGIN", "DSE CHGPASS", "DSE LOGOUT", "DSE REMOVE ENTRY", "DSE NEW ENTRY"),
				values("DSEventPolicyTemplateV2.NAAS", "naasEventList"));
	}

	/** A page that refuses its input refuses it again on the next OK, and the book stays open. */
	@Test
	void aRefusedSaveIsRefusedAgainUntilTheInputIsMended() throws Exception {
		// Each case opens a fresh book and puts one invalid value in a field; refusedTwice then
		// checks two failed OKs.
		refusedTwice("NAASQueryDomain.NAAS", AuditorRightsDomainSnapin.class, p -> {
			JCheckBox depth = find(p, JCheckBox.class, c -> c.getText().equals(LABELS.getString("DOMAIN_DEPTH_CHEBOX_LABEL")));
			// A click toggles the box, so clicking a box that is already selected would clear it.
			if (!depth.isSelected())
				depth.doClick();
			field(p, "MAX_DEPTH_LABEL").setText("four");
		});
		refusedTwice("DSEventPolicyTemplateV2.NAAS", EventPolicyTemplateSnapin.class, p -> field(p, "SERVICE_VERSION_LABEL").setText(""));
		refusedTwice("NAASEventServicePolicy.NAAS", EventServicePolicySnapin.class, p -> field(p, "EVENT_CHANNEL_NAME_LABEL").setText(""));
		refusedTwice("NAASSearchPolicy.NAAS", SearchPolicySnapin.class, p -> field(p, "SEARCH_LEVEL_LABEL").setText("deep"));
	}

	/**
	 * ok is started with later, and the test then waits for the message window, disposes it and
	 * checks the book is still showing. Doing this twice shows a refused save can be refused again
	 * rather than passing on the second try.
	 */
	void refusedTwice(String object, Class<?> snapin, java.util.function.Consumer<Container> input) throws Exception {
		PropertyBookDialog b = book(object);
		Container p = tab(b, snapin);
		now(() -> input.accept(p));
		for (int i = 0; i < 2; i++) {
			later(b::ok);
			Window message = waitFor(ConsoleRun::isMessage);
			now(message::dispose);
			assertTrue(b.isShowing());
		}
		// dispose closes the book without saving.
		now(b::dispose);
	}

	/** On the page, Add picks the name, then the book's OK asks to replace the same type: Yes. */
	void addAndReplace(String object, Class<?> snapin, String pick) throws Exception {
		PropertyBookDialog b = book(object);
		press(button(tab(b, snapin), "ADD_BUTTON_LABEL"));
		browse(pick);
		later(b::ok);
		Window ask = waitFor(ConsoleRun::isMessage);
		now(() -> find(ask, javax.swing.JButton.class, x -> true).doClick()); // Yes
		until(() -> !b.isShowing());
	}

	/** Associating a second agent policy with NAAS asks, then replaces the first on both sides. */
	@Test
	void associatedObjectsPageAssociatesAndReplacesTheSameType() throws Exception {
		addAndReplace("OtherAgentPolicy.NAAS", AssociatePolicySnapin.class, "NAAS");
		// NAAS keeps its server-policy link and gains OtherAgentPolicy, while NAASAgentPolicy
		// loses NAAS from its associated objects, so the replace touches both sides.
		assertEquals(List.of("NAASServerPolicy.NAAS", "OtherAgentPolicy.NAAS"), values("NAAS", "naasPolLink"));
		assertEquals(List.of("NAAS"), values("OtherAgentPolicy.NAAS", "naasAssociatedObjects"));
		assertEquals(List.of(), values("NAASAgentPolicy.NAAS", "naasAssociatedObjects"));
	}

	/** With an audit server chosen, Add still offers only the policy types a plain object can hold. */
	@Test
	void associatedPoliciesPageAssociatesOnlyPoliciesForItsObject() throws Exception {
		PropertyBookDialog b = book("bob.acme");
		Container p = tab(b, AssociateTOSnapin.class);
		press(button(p, "ADD_BUTTON_LABEL"));
		// Each candidate is listed as its name, two spaces, then its class in parentheses; only
		// agent, server and search policies appear.
		assertEquals(List.of("NAASAgentPolicy.NAAS  (naasAgentPolicy)", "NAASServerPolicy.NAAS  (naasServerPolicy)",
				"NAASSearchPolicy.NAAS  (naasSearchCriteriaPolicy)", "OtherAgentPolicy.NAAS  (naasAgentPolicy)",
				"OtherSearchPolicy.NAAS  (naasSearchCriteriaPolicy)"),
				browse("NAASSearchPolicy.NAAS"));
		ok(b);
		assertEquals(List.of("NAASSearchPolicy.NAAS"), values("bob.acme", "naasSearchPolLink"));
		// [Root] already held this search policy, so bob.acme is appended after it.
		assertEquals(List.of("[Root]", "bob.acme"), values("NAASSearchPolicy.NAAS", "naasAssociatedObjects"));
	}

	/** Replacing the root's search policy takes the root, stored as "[Root]", off the policy it had. */
	@Test
	void associatedPoliciesPageReplacesTheRootsPolicy() throws Exception {
		addAndReplace("[Root]", AssociateTOSnapin.class, "OtherSearchPolicy.NAAS");
		// The root is addressed as "[Root]" both when opening its book and when reading its link
		// back.
		assertEquals(List.of("OtherSearchPolicy.NAAS"), values("[Root]", "naasSearchPolLink"));
		assertEquals(List.of(), values("NAASSearchPolicy.NAAS", "naasAssociatedObjects"));
	}

	@Test
	void effectivePolicyCheckNamesThePolicyInEffect() throws Exception {
		PropertyBookDialog b = book("bob.acme");
		Container p = tab(b, AssociateTOSnapin.class);
		// The answer comes back as a message window after the type and service are given in
		// SelectPolicyTypeDialog.
		press(button(p, "GET_EFF_BUTTON_LABEL"));
		SelectPolicyTypeDialog d = waitFor(SelectPolicyTypeDialog.class);
		now(() -> {
			find(d, JComboBox.class, x -> true).setSelectedItem("naasEventPolicy");
			field(d, "SERVICE_ID_LABEL").setText("NDS");
			field(d, "SERVICE_VERSION_LABEL").setText("2.0");
		});
		press(button(d, "OKAY_BUTTON_LABEL"));
		Window result = waitFor(ConsoleRun::isMessage);
		// Doubled newlines are folded to one before comparing, so the expected text is the bundle
		// message, one newline, then the policy name.
		assertEquals(LABELS.getString("EFF_POL_IS_MSG") + "\nDSEventPolicyV2.NAAS", text(result).replace("\n\n", "\n"));
	}

	@Test
	void auditorPageSavesDomainsAndThePreferredOne() throws Exception {
		PropertyBookDialog b = book("admin.acme");
		Container p = tab(b, AuditorAuxClassSnapin.class);
		// Add index 0 adds a domain. The added domain is then found by its toString, selected and
		// made preferred before OK.
		press(button(p, "ADD_BUTTON_LABEL", 0));
		browse("OtherDomain.NAAS");
		now(() -> {
			JList<?> domains = find(p, JList.class, x -> true);
			for (int i = 0; i < domains.getModel().getSize(); i++)
				if (domains.getModel().getElementAt(i).toString().equals("OtherDomain.NAAS"))
					domains.setSelectedIndex(i);
			button(p, "SET_PREF_SERVER_BUTTON_LABEL").doClick();
		});
		ok(b);
		// The added domain follows the one already listed, and the preferred one is saved on its
		// own in naasSelectedDomain.
		assertEquals(List.of("NAASQueryDomain.NAAS", "OtherDomain.NAAS"), values("admin.acme", "naasDomainList"));
		assertEquals(List.of("OtherDomain.NAAS"), values("admin.acme", "naasSelectedDomain"));
	}
}
