// Stand-in for the admin namespace API's partition service (the platform's library can't be had).
// Written from its callers in src/main/java. The stand-in tree has one partition: the tree's root
// object is its root, named as ObjectEntry.getRoot().getName() names it.
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;

public class PartitionService {

	public String getPartitionRoot(ObjectEntry oe) throws SPIException {
		return oe.getRoot().getName();
	}

	public boolean isPartition(ObjectEntry oe) throws SPIException {
		return oe.getParent() == null;
	}
}
