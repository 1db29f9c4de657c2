/*
 * Static DOM helpers for the policy code: listing direct child elements, optionally filtered by
 * QName; collecting matching descendants recursively; resolving prefixes through xmlns attributes
 * up the ancestor chain; serializing a node to bytes; and parsing XML from a stream or file with
 * namespace awareness on and external entities off. The unfiltered child listing underlies the
 * filtered and recursive searches.
 */
package oracle.wsi.tools.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.wsi.tools.common.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtil {

	
	/**
	 * Keeps only element children, in document order, skipping text and comments; a null parent
	 * gives an empty list.
	 */
	public static List<Element> getAllFirstChildElements(Element parent){
		NodeList nodelist = null;
		List<Element> all = new ArrayList<Element>();	
		
		if(parent!=null){
			nodelist = parent.getChildNodes();
			for(int i=0;i<nodelist.getLength();i++){
				if(nodelist.item(i).getNodeType()==Node.ELEMENT_NODE)
					all.add((Element)nodelist.item(i));				
			}
		}
		return all;
	} 
	
	
	
	/**
	 * Pre-order walk: each child is tested, then searched, so matches land in document order,
	 * including matches nested under other matches; immediateParent itself is never tested.
	 */
	public static void collectElements(Element immediateParent,QName name,List<Element> at){
		List<Element> childs = getAllFirstChildElements(immediateParent);
        for(int i=0; i<childs.size();i++){
        	QName childQName = new QName(childs.get(i).getNamespaceURI(),childs.get(i).getLocalName());
        	if(childQName.equals(name)){
        		at.add(childs.get(i));
        	}
        	collectElements(childs.get(i) , name , at);
        }
	}
	
	
	public static String findNamespaceForPrefix(Element elem,String prefix){		
			
		// An absent attribute reads as the empty string, so empty means not declared here and the
		// search moves up until a non-element parent such as the Document, which gives null.
		String ns = elem.getAttribute("xmlns:"+prefix);
		if(ns!=null && !ns.equals("")){
			return ns;
		}else{
			if(elem.getParentNode() instanceof Element){
				return findNamespaceForPrefix((Element)elem.getParentNode(),prefix);
			}else{
				return null;
			}
		}
	}
	

	
	
	public static List<Element> getAllChildElements(Element parent,QName[] matches){
		List<Element> list = new ArrayList<Element>();
		if(matches!=null){
			// Results are grouped in the order of matches, not document order, and a QName listed
			// twice adds its elements twice.
			for(QName match: matches){
				collectElements(parent, match, list);
			}
		}
		return list;		
		
	}
	
	
	public static List<Element> getAllFirstChildElements(Element parent,QName[] matches){
		List<Element> list = new ArrayList<Element>();
		
		if(matches!=null){
			for(QName match:matches){
				list.addAll(getAllFirstChildElements(parent,match));
			}
		}
		return list;
		
	}
	
	
	public static List<Element> getAllFirstChildElements(Element parent, QName match){
		List<Element> list = new ArrayList<Element>();
		
		List<Element> childs = getAllFirstChildElements(parent);
		for(Element importNode:childs){
			// The namespace and the local name must both match; as in collectElements, the QName
			// turns a null namespace into the empty string.
			if(new QName(importNode.getNamespaceURI(), importNode.getLocalName()).equals(match)){
				list.add(importNode);
			}
		}
		return list;
	}
	
	
	/**
	 * Access a document as a byte-stream
	 * 
	 * @param node
	 *            The node to access
	 * @return A byte[]
	 */
	public static byte[] getNodeAs(Node node) {
		// The node is serialized with indentation by the default JAXP transformer, and any failure
		// is rethrown unchecked as a RuntimeException.
		try {
			// Create a serialized representation of the node
			Source source = new DOMSource(node);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Result result = new StreamResult(out);
			// Get a transformer
			TransformerFactory factory = TransformerFactory.newInstance();
			// Create a transformer to serialize the document
			Transformer transformer = factory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(source, result);

			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Create a new factory and return the {@link Document}.
	 * 
	 * @param stream
	 *            The stream of the document to load
	 * @return {@link Document} model
	 */
	public static Document getStreamAsDocument(InputStream stream) throws Exception {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Logger.DEFAULT.printlnDebug("XML Factory Used:"+factory.getClass().getName());
				
		// Without namespace awareness getLocalName returns null, which would break the QName
		// lookups above.
		factory.setNamespaceAware(true);
		// keep external entities from being resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		factory.setValidating(true);		
		Document doc = builder.parse(stream);
		return doc;
	}
	
	
	public static QName findQNameFor(String colonFormat,Element elem) throws Exception{
		
		 // For "tns:Foo", tns is resolved from xmlns declarations on elem or its ancestors, giving
		 // the QName with that namespace and local part Foo. Without a colon, elem's own namespace
		 // is used. An undeclared prefix yields a null namespace, which QName stores as the empty
		 // string.
		 int index = colonFormat.indexOf(":");
		 if(index<0){
			 //use default 
			 return new QName(elem.getNamespaceURI(),colonFormat);
		 }
		 // possibly a namespace prefix
		 String prefix = colonFormat.substring(0,index);
		 return new QName(findNamespaceForPrefix(elem,prefix),colonFormat.substring(index+1, colonFormat.length()));			 
	}
	
	/**
	 * Create a new factory and return the {@link Document}.
	 * 
	 * @param path
	 *            The path of the document to load
	 * @return {@link Document} model
	 */
	public static Document getFileAsDocument(String path) throws Exception {
		
		File reportFile = new File(path); 
		if(reportFile.exists()){
		    if(reportFile.isFile()){
		         if(!reportFile.getAbsolutePath().startsWith("file:")){
		             if(reportFile.getAbsolutePath().startsWith("/")){
		                 path = "file://"+reportFile.getAbsolutePath();
		             }else{
		                 path = "file:///"+reportFile.getAbsolutePath();
		             } 
		        }
		    }else{
		          throw new Exception("File path should be a file:"+path);
		    }
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// keep external entities from being resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		Logger.DEFAULT.printlnDebug("XML Factory Used:"+factory.getClass().getName());
		DocumentBuilder builder = factory.newDocumentBuilder();
		factory.setValidating(true);		
		Document doc = builder.parse(path);
		return doc;
	}
}
