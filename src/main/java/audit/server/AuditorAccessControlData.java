/*
 * Holds one auditor's name and list of auditable objects. The constructor, getTOList and setTOList
 * each build a new array of new FQDN objects, so the stored array is never the caller's array, and
 * a null list stays null. getAuditorName returns the stored FQDN itself.
 */
package audit.server;

import audit.common.FQDN;

class AuditorAccessControlData {
  FQDN auditorName = null;
  FQDN[] TOList = null;

  AuditorAccessControlData(FQDN auditorName, FQDN[] TOList) {
    this.auditorName = new FQDN(auditorName);
    if (TOList != null) {
      this.TOList = new FQDN[TOList.length];
      for (int i=0; i < TOList.length; i++)
        this.TOList[i] = new FQDN(TOList[i]);
    }
  }

  final FQDN getAuditorName() {
    return(auditorName);
  }

  final FQDN[] getTOList() {
    if(TOList == null) 
      return null; 
    FQDN[] returnTOList = new FQDN[TOList.length];
    for (int i=0; i < TOList.length; i++) 
      returnTOList[i] = new FQDN(TOList[i]);
    return(returnTOList);
  }

  final void setTOList(FQDN[] TOList) {
    if (TOList != null) {
      this.TOList = new FQDN[TOList.length];
      for (int i=0; i < TOList.length; i++)
        this.TOList[i] = new FQDN(TOList[i]);
    }
    else
      this.TOList = null;
  }
}
