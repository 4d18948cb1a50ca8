/*
 * SAX handler that captures the text of the last element whose local name is return, read
 * afterwards through getContent.
 */
package com.lorvato.ss.net;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebServiceHandler extends DefaultHandler {

    private String content;
    protected CharArrayWriter charWriter;

    @Override
    public void startDocument() throws SAXException {
        charWriter = new CharArrayWriter();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Clearing at each start tag leaves only the text since the most recent element began;
        // e.g. for <return>{"a":1}</return>, content becomes {"a":1}.
        charWriter.reset();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        charWriter.write(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals("return")) {
            // A later return element overwrites an earlier one; with none, content stays null.
            this.content = charWriter.toString();
        }
    }

    @Override
    public void endDocument() throws SAXException {
        charWriter.reset();
    }

    public String getContent() {
        return content;
    }

}
