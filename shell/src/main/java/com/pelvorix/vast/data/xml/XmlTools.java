package com.pelvorix.vast.data.xml;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlTools {

    /**
     * Parses a VAST response; a document that is not well-formed XML throws, so the caller counts the
     * partner's answer as empty.
     */
    public static Document stringToDocument(String doc) {
        try {
            // trim removes leading whitespace, which the parser rejects before an XML declaration;
            // a null doc also throws here and is wrapped the same way.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(doc.trim())));
        } catch (Exception e) {
            throw new IllegalArgumentException("VAST is not well-formed XML", e);
        }
    }
}
