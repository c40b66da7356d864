/*
 * Hands out SAX parsers from the JDK's built-in factory, which the constructor makes
 * namespace-aware, and passes feature settings straight through to it.
 */
package com.lanrivel.thanksgiving.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host-side fix: Android's default SAX parser reports localName; the JDK's, which the host uses,
 * reports it only when namespace-aware. Named in META-INF/services, so SAXParserFactory.newInstance()
 * returns this one on the host.
 */
public class NamespaceAwareSaxParserFactory extends SAXParserFactory {

    /**
     * newDefaultInstance returns the built-in implementation without the services lookup, so
     * building the delegate does not come back to this class.
     */
    private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSaxParserFactory() {
        // Inherited setters such as setNamespaceAware act only on this object, so a caller's later
        // call does not change the delegate.
        delegate.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return delegate.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        delegate.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return delegate.getFeature(name);
    }
}
