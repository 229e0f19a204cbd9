// Stand-in for ksoap2-android's SoapObject (served by no registry here): a method call and its parameters.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	public final String namespace;
	public final String name;
	public final List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * The stub keeps only String.valueOf of the value; ksoap2 keeps the object itself and
	 * serializes it by its type.
	 */
	public void addProperty(String name, Object value) {
		properties.add(new String[] { name, String.valueOf(value) });
	}
}
