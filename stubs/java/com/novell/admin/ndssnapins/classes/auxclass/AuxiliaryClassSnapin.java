// Stand-in for the admin console's base class of an auxiliary-class page snap-in (the host
// program can't be had). Written from its subclass AuditorAuxClassSnapin in src/main/java, which
// implements the whole page snap-in contract itself.
package com.novell.admin.ndssnapins.classes.auxclass;

import com.novell.application.console.snapin.PageSnapin;

public abstract class AuxiliaryClassSnapin implements PageSnapin {

	public AuxiliaryClassSnapin() {
	}
}
