/*
 * Named preset curve: a display name and its list of curve values.
 */
package com.lanlaren.widget.cure;

import java.util.List;

class CurePerModel {
    public String name;
    public List<Double> array;

    public CurePerModel(String name, List<Double> arrayList) {
        this.name = name;
        array = arrayList;
    }
}
