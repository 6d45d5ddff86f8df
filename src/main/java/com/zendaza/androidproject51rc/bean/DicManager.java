/*
 * Keeps an ordered, mutable list of Dictionary entries and answers questions about it by position
 * and by ID. getArrValues and getArrIDs produce parallel lists in list order, so index i of either
 * refers to the entry at getDicAtPosition(i).
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class DicManager {

    private ArrayList<Dictionary> dictionaries = new ArrayList<>();

    public ArrayList<Dictionary> getDictionaries() {
        return dictionaries;
    }

    public void setDictionaries(ArrayList<Dictionary> dictionaries) {
        this.dictionaries = dictionaries;
    }

    public void addDic(Dictionary dic) {
        dictionaries.add(dic);
    }

    public void addDic(int index, Dictionary dic) {
        dictionaries.add(index, dic);
    }

    /**
     * Removes every entry whose ID is at most id, so the bound is inclusive. The i-- re-checks the
     * slot that the next entry shifts into. For example, with IDs [1,2,3] and id 2, entries 1 and
     * 2 are removed and [3] remains.
     */
    public void removeDicLessThan(int id) {
        for (int i = 0; i < dictionaries.size(); i++) {
            if (dictionaries.get(i).getID() <= id) {
                dictionaries.remove(i);
                i--;
            }
        }
    }

    public void removeAllDic() {
        dictionaries.clear();
    }

    public ArrayList<String> getArrValues() {
        ArrayList<String> arr = new ArrayList<>();
        for (int i = 0; i < dictionaries.size(); i++) {
            arr.add(dictionaries.get(i).getValue());
        }
        return arr;
    }

    public ArrayList<Integer> getArrIDs() {
        ArrayList<Integer> arr = new ArrayList<>();
        for (int i = 0; i < dictionaries.size(); i++) {
            arr.add(dictionaries.get(i).getID());
        }
        return arr;
    }

    /**
     * Throws IndexOutOfBoundsException when pos lies outside 0 to size minus 1, and the
     * insert-by-index addDic does the same.
     */
    public Dictionary getDicAtPosition(int pos) {
        return dictionaries.get(pos);
    }

    /**
     * Returns the first position whose ID equals curID, or 0 when none matches. A miss therefore
     * can't be told apart from a match at position 0.
     */
    public int getCurrentIndex(int curID) {
        int index = 0;
        for (int i = 0; i < dictionaries.size(); i++) {
            if (dictionaries.get(i).getID() == curID) {
                return i;
            }
        }
        return index;
    }
}
