/*
 * Builds a flat XML message with a fixed MDMessage root holding a Header section and a Body
 * section. Callers add name/value pairs to either section, then call getXMLQuery. Each pair
 * becomes one child element, written in the order it was added.
 */
package com.valnetor.masternamequery;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateXMLMessage
{
	private String rootnode = "MDMessage";
	private String headernode = "Header";
	private String bodynode = "Body";
	
	private ArrayList<NameValuePair> headerNodes;
	private ArrayList<NameValuePair> bodyNodes;
	/**
	 * Recreated at the start of each getXMLQuery, so calling it twice returns the same text
	 * instead of doubling it.
	 */
	StringBuilder sb;
	
	public CreateXMLMessage(){
		headerNodes = new ArrayList<NameValuePair>();
		bodyNodes = new ArrayList<NameValuePair>();
	}
	
	public void addHeaderNode(String name, String value){
		headerNodes.add(new BasicNameValuePair(name, value));
	}
	
	public void addBodyNode(String name, String value){
		bodyNodes.add(new BasicNameValuePair(name, value));
	}
	
	/**
	 * For example, header MessageType=SPLQ plus body PersonBirthDate="" gives
	 * <MDMessage><Header><MessageType>SPLQ</MessageType></Header><Body><PersonBirthDate/></Body></MDMessage>.
	 */
	public String getXMLQuery(){
		sb = new StringBuilder();
		AddRootStartTag();
			AddHeaderStartTag();
		
			for (NameValuePair nodes: headerNodes){
				AddTag(nodes.getName(), nodes.getValue());
			}
			AddHeaderEndTag();
			
			AddBodyStartTag();
			for (NameValuePair nodes: bodyNodes){
				AddTag(nodes.getName(), nodes.getValue());
			}
			AddBodyEndTag();
			
		AddRootEndTag();
		
		return sb.toString();
	}
	
	private void AddRootStartTag(){
		sb.append("<");
		sb.append(rootnode);
		sb.append(">");
	}
	private void AddRootEndTag(){
		sb.append("</");
		sb.append(rootnode);
		sb.append(">");
	}
	private void AddHeaderStartTag(){
		sb.append("<");
		sb.append(headernode);
		sb.append(">");
	}
	private void AddHeaderEndTag(){
		sb.append("</");
		sb.append(headernode);
		sb.append(">");
	}
	private void AddBodyStartTag(){
		sb.append("<");
		sb.append(bodynode);
		sb.append(">");
	}
	private void AddBodyEndTag(){
		sb.append("</");
		sb.append(bodynode);
		sb.append(">");
	}	
	private void AddTag(String token, String content){
		// A null or empty value becomes a self-closing element, so the name is still sent even
		// when it has no content.
		if (content == null || content.isEmpty()){
			sb.append("<");
			sb.append(token);
			sb.append("/>");
		}
		else{
			sb.append("<");
			sb.append(token);
			sb.append(">");
			sb.append(content);
			sb.append("</");
			sb.append(token);
			sb.append(">");
		}
	}
}
