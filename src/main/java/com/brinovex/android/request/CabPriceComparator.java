/*
 * Orders cabs by effective price, fare times surge factor, ascending: a fare of 100 at surge 1.5
 * (150) sorts after 140 at surge 1.0.
 */
package com.brinovex.android.request;

import com.brinovex.android.model.Cab;

import java.util.Comparator;

class CabPriceComparator implements Comparator {

    final CabRequestHandler owner;

    CabPriceComparator(CabRequestHandler cabRequestHandler) {
        this.owner = cabRequestHandler;
    }

    public int compare(Object first, Object second) {

        Cab firstC = (Cab) first;
        Cab secnC = (Cab) second;
        return Float.compare((firstC.getFare() * firstC.getSurgeFactor()), (secnC.getFare() * secnC.getSurgeFactor()));
    }
}
