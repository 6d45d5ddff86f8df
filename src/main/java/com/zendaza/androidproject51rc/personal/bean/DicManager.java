/*
 * Wraps an ArrayList of Dictionary entries, starting empty, with adds, lookups by position or ID,
 * removal by an ID threshold and clearing. getArrValues and getArrIDs walk the list in order, so
 * index i in either result matches getDicAtPosition(i).
 */
package com.zendaza.androidproject51rc.personal.bean;

import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.ArrayList;

public class DicManager extends BaseBean{

    private ArrayList<Dictionary> dictionaries = new ArrayList<Dictionary>();

    public DicManager() {
    }

    public void addDic(Dictionary dictionary){
        dictionaries.add(dictionary);
    }

    public void addDic(int location, Dictionary dictionary){
        dictionaries.add(location,dictionary);
    }

    public ArrayList<String > getArrValues(){
        ArrayList<String> strings = new ArrayList<>();

        for (int i = 0; i < dictionaries.size(); i++) {
            strings.add(dictionaries.get(i).getValue());
        }

        return  strings;
    }

    public Dictionary getDicAtPosition(int position){


        return dictionaries.get(position);
    }

    /**
     * Returns the live list, so changes made through it show up in every later lookup here.
     */
    public ArrayList<Dictionary> getDictionaries() {
        return dictionaries;
    }

    public void setDictionaries(ArrayList<Dictionary> dictionaries) {
        this.dictionaries = dictionaries;
    }

    public ArrayList<Integer> getArrIDs(){
        ArrayList<Integer> integers = new ArrayList<>();

        for (int i = 0; i < dictionaries.size(); i++) {
            integers.add(dictionaries.get(i).getID());
        }
        return  integers;
    }

    /**
     * 通过ID 获取当前索引 默认为0
     * @param id  ID 值
     * @return 返回对应的索引
     */
    public int getCurrentIndex(int id){

        // Returns the first match only; with no match or an empty list it falls back to 0, which
        // looks the same as a match at index 0, e.g. IDs [3,5] give 1 for 5 and 0 for 9.
        for (int i = 0; i < dictionaries.size(); i++) {
            if(dictionaries.get(i).getID() == id){
                return i;
            }
        }
        return  0;
    }

    /**
     * 移除ID小于等于指定值的数据
     */
    public void  removeDicLessThan(int equleID){
        int index;

        for (int i = 0; i < dictionaries.size(); i++) {
            if (dictionaries.get(i).getID() <= equleID){
                index = i;
                dictionaries.remove(index);
                // Stepping i back makes the loop recheck the entry that slid into slot i; e.g. a
                // limit of 2 on IDs [1,2,5] removes 1, rechecks 2 at index 0, removes it, and
                // leaves [5].
                i--;
            }
        }
    }

    public void removeAllDic(){
        dictionaries.clear();
    }
}
