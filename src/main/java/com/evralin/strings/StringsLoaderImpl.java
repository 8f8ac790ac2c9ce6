/*
 * Loads translated UI strings for the current language from bundled XML assets and switches the
 * app's resource locale to match. isSupported must run before loadStrings, because it creates the
 * DocumentBuilder that loadStringsFile parses with; StringsLoader.getInstance calls it first.
 * English needs no file, so only the locale is set. For other languages, the text of each <string
 * name="..."> element goes into the caller's table, and the locale is then applied whether or not
 * parsing succeeded.
 */
package com.evralin.strings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evralin.datastorage.Assets;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class StringsLoaderImpl extends StringsLoader {

    private DocumentBuilder documentBuilder;
    private DocumentBuilderFactory documentBuilderFactory;


    protected static final Logger implLog = Logger.getClassLogger(StringsLoaderImpl.class);


    public StringsLoaderImpl() {
    }


    protected boolean isSupported() {
        // A new factory and builder are made on every call, replacing any earlier builder.
        documentBuilderFactory = DocumentBuilderFactory.newInstance();

        boolean supported = false;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            supported = true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return supported;
    }


    /**
     * Only the language part of the default Locale is returned, for example "de" for German
     * (Germany), which matches the asset key scheme.
     */
    public String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        return language;
    }

    public boolean loadStrings(Hashtable stringRefs) {
        boolean success;

        String language = getCurrentLanguage();

        if (language.equals("en")) {
            setLocale(language);
            success = true;
        }
        else {
            success = loadStringsFile(stringRefs, language);
            applyLanguage(language);
        }

        return success;
    }

    public boolean loadStringsFile(Hashtable stringRefs, String language) {
        boolean success = false;
        try {

            Assets assets = Assets.getInstance();

            String stringResources = "languages/strings_" + language + ".xml";

            InputStream is = assets.open2(stringResources);
            Document document = documentBuilder.parse(is);

            NodeList stringNodes = document.getElementsByTagName("string");

            for (int i = 0; i < stringNodes.getLength(); i++) {
                Node node = stringNodes.item(i);

                String name = node.getAttributes().getNamedItem("name").getNodeValue();

                // Only the first child node's value is kept. Empty elements and those whose first
                // child has no value are skipped, so any earlier value for that key stays.
                Node valueNode = node.getChildNodes().item(0);
                if (valueNode != null && valueNode.getNodeValue() != null) {
                    stringRefs.put(name, valueNode.getNodeValue());
                }
            }

            // Reached only if the file opened and parsed. An IOException, such as a missing asset,
            // or a SAXException from malformed XML occurs before the loop, leaving success false
            // and the table unchanged.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return success;
    }

    public void applyLanguage(String language) {
        setLocale(language);
    }

    /**
     * Static, so it can run without a loader instance. It writes the new locale into the app's
     * shared Resources configuration, after which resources looked up through that Resources use
     * the new language.
     */
    public static void setLocale(String language) {
        Locale locale = new Locale(language);

        Context context = AppContextHolder.getContext();

        Resources res = context.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }
}
