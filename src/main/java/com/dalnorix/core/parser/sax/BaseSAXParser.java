package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a reply whose data sits in element attributes: each element goes to element(), and the parser's result()
 * is the reply's data object.
 */
public abstract class BaseSAXParser<T> extends DefaultHandler implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		return (T) result();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		element(qName, attributes);
	}

	protected abstract void element(String name, Attributes a);

	protected abstract Object result();

	/**
	 * A missing or non-numeric value is 0.
	 */
	protected static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
