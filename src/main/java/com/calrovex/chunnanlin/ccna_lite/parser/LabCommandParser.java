/*
 * Turns the lab command XML into a map from lab name to an ordered list of ItemInfo, one for each
 * item element. A single forward pass reads only start tags. Each lab tag opens a new list, and
 * each item tag after it is added to the most recent list. Nesting is never checked: an item only
 * has to come after its lab.
 */
package com.calrovex.chunnanlin.ccna_lite.parser;

import android.util.Xml;

import com.calrovex.chunnanlin.ccna_lite.model.ItemInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads lab_command_data.xml: each lab element holds its steps as item elements, in order.
 */
public class LabCommandParser {

    public HashMap<String, List<ItemInfo>> parse(InputStream stream) throws XmlPullParserException, IOException {
        HashMap<String, List<ItemInfo>> labs = new HashMap<String, List<ItemInfo>>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, null);
        List<ItemInfo> items = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("lab")) {
                items = new ArrayList<ItemInfo>();
                // If a lab name appears twice, the later list replaces the earlier one.
                labs.put(parser.getAttributeValue(null, "name"), items);
            } else if (parser.getName().equals("item")) {
                // An item before any lab tag finds items null and throws NullPointerException; a
                // missing attribute is passed on as null.
                items.add(new ItemInfo(parser.getAttributeValue(null, "command"),
                        parser.getAttributeValue(null, "description"),
                        parser.getAttributeValue(null, "router"),
                        parser.getAttributeValue(null, "prompt"),
                        parser.getAttributeValue(null, "image")));
            }
        }
        stream.close();
        return labs;
    }
}
