package com.dalnorix.core.interfaces;

import java.io.InputStream;

/**
 * Turns a server reply into its data object.
 */
public interface IXmlParser<T> {
	T parse(InputStream in) throws Exception;
}
