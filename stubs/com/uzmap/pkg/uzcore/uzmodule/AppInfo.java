/*
 * Stand-in for the APICloud engine's app info (not the engine): the app's context and the feature
 * values of its config.xml, <feature name="M"><param name="K" value="V"/></feature>.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AppInfo {
    private final Context context;
    private final Map<String, String> features = new HashMap<>();

    public AppInfo(Context context, String configXml) throws Exception {
        this.context = context;
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(configXml))).getElementsByTagName("feature");
        for (int i = 0; i < list.getLength(); i++) {
            Element feature = (Element) list.item(i);
            NodeList params = feature.getElementsByTagName("param");
            for (int j = 0; j < params.getLength(); j++) {
                Element param = (Element) params.item(j);
                features.put(feature.getAttribute("name") + "/" + param.getAttribute("name"), param.getAttribute("value"));
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /** The value of param key in feature module, or null when the config has none. */
    public String getFeatureValue(String module, String key) {
        return features.get(module + "/" + key);
    }
}
