// Stand-in for the admin console's creator snap-in interface (the host program can't be had).
// Written from its implementer CreatePolicySnapin in src/main/java: the host calls initSnapin,
// then execute() (which runs the creation dialog), for the container selected under File > New.
package com.novell.admin.snapins.creator;

import com.novell.application.console.snapin.InitSnapinInfo;

public interface ExternalCreatorSnapin {

	boolean initSnapin(InitSnapinInfo info);

	void execute();

	String getSnapinName();

	String getSnapinDescription();

	void shutdownSnapin();
}
