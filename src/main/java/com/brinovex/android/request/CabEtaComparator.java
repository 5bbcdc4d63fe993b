/*
 * Orders cabs by ascending ETA by subtracting the second ETA from the first, so a cab with ETA -1
 * sorts ahead of one with ETA 5.
 */
package com.brinovex.android.request;

import com.brinovex.android.model.Cab;

import java.util.Comparator;

class CabEtaComparator implements Comparator {

    final CabRequestHandler owner;

    CabEtaComparator(CabRequestHandler cabRequestHandler) {
        this.owner = cabRequestHandler;
    }

    public int compare(Object first, Object second) {

        Cab firstC = (Cab) first;
        Cab secnC = (Cab) second;
        return firstC.getEta() - secnC.getEta();
    }
}
