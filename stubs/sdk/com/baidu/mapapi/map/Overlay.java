// Stand-in for the Baidu map SDK's Overlay: something added to a map (here: markers).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
