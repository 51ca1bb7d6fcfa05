/*
 * Builds a nested map from lab name to router name to an ordered ConfigLine list, in one forward
 * pass over start tags. Each lab tag starts a new router map, and each router tag starts a new
 * line list in the current lab. Each line tag joins the latest router's list, so the order of the
 * elements in the file decides where every line lands.
 */
package com.calrovex.chunnanlin.ccna_lite.parser;

import android.util.Xml;

import com.calrovex.chunnanlin.ccna_lite.model.ConfigLine;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads running_config.xml into lab name, then router name, then that router's lines in order.
 */
public class XmlConfigParser {

    public HashMap<String, Map<String, List<ConfigLine>>> parse(InputStream stream) throws XmlPullParserException, IOException {
        HashMap<String, Map<String, List<ConfigLine>>> labs = new HashMap<String, Map<String, List<ConfigLine>>>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, null);
        Map<String, List<ConfigLine>> routers = null;
        List<ConfigLine> lines = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("lab")) {
                routers = new HashMap<String, List<ConfigLine>>();
                labs.put(parser.getAttributeValue(null, "name"), routers);
            } else if (parser.getName().equals("router")) {
                lines = new ArrayList<ConfigLine>();
                // A router name repeated within one lab replaces its earlier lines; the same name
                // under another lab is kept apart.
                routers.put(parser.getAttributeValue(null, "name"), lines);
            } else if (parser.getName().equals("line")) {
                // Attributes are stored as read, so a missing one becomes null inside the
                // ConfigLine.
                lines.add(new ConfigLine(parser.getAttributeValue(null, "step"),
                        parser.getAttributeValue(null, "configured"),
                        parser.getAttributeValue(null, "pending")));
            }
        }
        stream.close();
        return labs;
    }
}
