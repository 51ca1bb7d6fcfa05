/*
 * Builds a map from lab name to LabInfo in one forward pass over start tags. The LabInfo is stored
 * as soon as its lab tag is read, and step tags then add to its list. So a lab's steps must come
 * after its tag and before the next lab tag.
 */
package com.calrovex.chunnanlin.ccna_lite.parser;

import android.util.Xml;

import com.calrovex.chunnanlin.ccna_lite.model.LabInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads lab_info.xml: each lab element carries its title and routers as attributes and the pages
 * of its info dialog as step elements.
 */
public class LabInfoParser {

    public HashMap<String, LabInfo> parse(InputStream stream) throws XmlPullParserException, IOException {
        HashMap<String, LabInfo> labs = new HashMap<String, LabInfo>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, null);
        List<String> steps = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("lab")) {
                steps = new ArrayList<String>();
                // router_count must be present and numeric, or Integer.parseInt throws
                // NumberFormatException and no map is returned.
                labs.put(parser.getAttributeValue(null, "name"), new LabInfo(
                        parser.getAttributeValue(null, "title"), steps,
                        parser.getAttributeValue(null, "default_router"),
                        Integer.parseInt(parser.getAttributeValue(null, "router_count"))));
            } else if (parser.getName().equals("step")) {
                // nextText reads the element's text up to its end tag, and trim strips the
                // indentation around each page.
                steps.add(parser.nextText().trim());
            }
        }
        stream.close();
        return labs;
    }
}
