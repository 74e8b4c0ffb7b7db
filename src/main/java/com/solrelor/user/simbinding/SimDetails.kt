/*
 * One SIM entry, serialized by extractSimDetails; defaults mark unset fields.
 */
package com.solrelor.user.simbinding

data class SimDetails(
    var simName : String? ="",
    var simSlot : Int? =-1,
    var simNumber: String? = "")
