// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera change; nothing is drawn here.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
