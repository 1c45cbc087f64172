package com.rensatec.compass.io;

import org.xml.sax.helpers.DefaultHandler;

/**
 * The SAX handler that every response parser extends. HttpInvoker feeds the body of each answer
 * to it through a namespace-aware parser, so localName holds the element name without prefix.
 */
public class BaseHandler extends DefaultHandler {
}
