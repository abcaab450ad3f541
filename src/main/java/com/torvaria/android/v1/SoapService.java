/*
 * Sends SOAP 1.1 calls over HTTP POST and turns the XML reply into a map. callMethod wraps the
 * method element from getMethodXml in the fixed envelope, posts it to the router URL with a
 * SOAPAction header, and hands the response stream to parseSoapResponse, which runs a SAX parse
 * with a SoapResponseReader. Parameters become typed XML elements through serializeObject, which
 * calls serializeMap for maps and recurses through it for nested ones. Text content and element
 * names go through escapeXMLString. Encoding and parser failures return null, while network errors
 * from callMethod reach the caller as exceptions.
 */
package com.torvaria.android.v1;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

class SoapService {
    private static final String SOAP_ENVELOPE_BEGIN = "<?xml version='1.0' encoding='utf-8'?><SOAP-ENV:Envelope xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ns='http://xml.apache.org/xml-soap' xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'><SOAP-ENV:Body>";
    private static final String SOAP_ENVELOPE_END = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    /**
     * Used twice per call: as the SOAPAction prefix and as the method element's namespace,
     * prefixed with "urn:".
     */
    private String _namespace;
    private String _soapRouterUrl;

    public SoapService(String namespace, String soapRouterUrl) {
        _namespace = namespace;
        _soapRouterUrl = soapRouterUrl;
    }

    /**
     * With namespace "shop" and method "getItems", the header is "shop#getItems" and the body
     * holds <getItems xmlns='urn:shop' ...>. Returns null if the entity cannot be built, and
     * throws if the HTTP exchange fails.
     */
    public Map<String, Object> callMethod(String methodName, List<Object> params) throws ClientProtocolException, IOException {
        String body = SOAP_ENVELOPE_BEGIN + getMethodXml(methodName, params) + SOAP_ENVELOPE_END;
        // The whole request body is logged at debug level, parameter values included.
        Log.d("android", body);
        HttpPost httppost = new HttpPost(_soapRouterUrl);
        String fullMethodName = _namespace + "#" + methodName;
        httppost.addHeader("SOAPAction", fullMethodName);
        try {
            // The StringEntity constructor declares UnsupportedEncodingException, so that case is
            // caught here and ends the call with null.
            httppost.setEntity(new StringEntity(body));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Each call creates its own DefaultHttpClient, so calls share no connection state.
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(httppost);
        // The status code is not checked, so whatever body comes back is parsed.
        return parseSoapResponse(methodName, response.getEntity().getContent());
    }

    /**
     * Returns the reader's result map, or null if the parser cannot be created or the parse
     * throws.
     */
    public Map<String, Object> parseSoapResponse(String method, InputStream in){
        SAXParserFactory spf = null;
        SAXParser sp = null;
        spf=SAXParserFactory.newInstance();
        // Refuse external entities where the parser supports it
        try {
            // setFeature throws for features a parser does not know. The exception is swallowed so
            // parsing still goes ahead with the parser's defaults.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
        try {
            sp=spf.newSAXParser();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return null;
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The reader is given the method name, and its result is read only after parse has
            // consumed the whole stream.
            SoapResponseReader xe=new SoapResponseReader(method);
            sp.parse(in,xe);
            return (xe.get_result());
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For params ["a", 5] this builds the method element holding the session token, then <param
     * xsi:type='xsd:string'>a</param><param xsi:type='xsd:int'>5</param>, in list order.
     */
    private String getMethodXml(String methodName, List<Object> params) {
        String methodXml = "<" + methodName + " xmlns='urn:" + _namespace + "' SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>";
        // Every request carries this fixed session token as the first child, before any parameter.
        methodXml += "<__sessiontoken xsi:type='xsd:string'>internal/</__sessiontoken>";

        for (int i = 0; i < params.size(); i++) {
            Object object = params.get(i);
            methodXml += serializeObject(object);
        }
        methodXml += "</" + methodName + ">";

        return methodXml;
    }

    private String serializeObject(Object object) {
        return serializeObject(object, "param", true);
    }

    /**
     * The first matching instanceof wins. Maps nest as ns:Element, and any type not listed is sent
     * as an escaped xsd:string of its toString().
     */
    private String serializeObject(Object object, String name, Boolean useType) {
        String xsdType = "ns:Element";
        String xmlObject = "";

        if (object instanceof String) {
            xsdType = "xsd:string";
            xmlObject = escapeXMLString((String)object);
        } else if (object instanceof Integer ) {
            xsdType = "xsd:int";
            xmlObject = String.valueOf((Integer) object);
        } else if (object instanceof Float ) {
            xsdType = "xsd:float";
            xmlObject = String.valueOf((Float) object);
        } else if (object instanceof Double) {
            xsdType = "xsd:double";
            xmlObject = String.valueOf((Double) object);
        } else if (object instanceof Long) {
            xsdType = "xsd:long";
            xmlObject = String.valueOf((Long) object);
        } else if (object instanceof Byte) {
            xsdType = "xsd:byte";
            // A Byte is written as its signed value, so (byte) -1 becomes "-1".
            xmlObject = String.valueOf((int)(Byte) object);
        } else if (object instanceof Character) {
            xsdType = "xsd:byte";
            // A Character is written as its numeric code under xsd:byte, so 'A' becomes "65".
            xmlObject = String.valueOf((int)(Character) object);
        } else if (object instanceof Short) {
            xsdType = "xsd:short";
            xmlObject = String.valueOf((Short) object);
        } else if (object instanceof Boolean) {
            xsdType = "xsd:boolean";
            boolean b = ((Boolean)object).booleanValue();
            xmlObject = b ? "true" : "false";
        } else if (object instanceof Map) {
            xsdType = "ns:Element";
            // Keys are read back as Strings in serializeMap, so a map with keys of another type
            // throws ClassCastException there.
            xmlObject = serializeMap((Map<String, Object>) object);
        } else {
            xsdType = "xsd:string";
            xmlObject = escapeXMLString(object.toString());
        }

        // Map keys become element names, so the name is escaped too, e.g. "a&b" becomes "a&amp;b".
        String escapedName = escapeXMLString(name);
        String node = "<" + escapedName;
        // Map entries pass useType false, so only top-level params carry an xsi:type attribute.
        if( useType ) {
            node += " xsi:type='" + xsdType + "'";
        }
        node += ">";
        node +=  xmlObject;
        node += "</" + escapedName + ">";

        return node;
    }

    /**
     * {"k": 1} becomes <domAdditionalParams><k>1</k></domAdditionalParams>, so a map param reads
     * <param xsi:type='ns:Element'><domAdditionalParams>…</domAdditionalParams></param>. Entry
     * order follows the map's iterator, and nested maps recurse the same way.
     */
    private String serializeMap(Map<String, Object> map) {
        Iterator<Entry<String, Object>> entries = map.entrySet().iterator();
        String mapContent = "";
        while (entries.hasNext()) {
            Entry<String, Object> entry = entries.next();
            mapContent += serializeObject(entry.getValue(), entry.getKey(), false);
        }
        return "<domAdditionalParams>" + mapContent + "</domAdditionalParams>";
    }

    /**
     * Drops CR and LF, escapes < " ' and &, and leaves > unchanged.
     */
    private String escapeXMLAttrChar(char c) {
        switch (c) {
            case '<':  return "&lt;";
            case '"':  return "&quot;";
            case '\'': return "&#39;";
            case '&':  return "&amp;";
            case '\r': return "";
            case '\n': return "";
            default:   return "" + c;
        }
    }

    private String escapeXMLAttrString(String s) {
        StringBuilder builder = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(s);
        char character =  iterator.current();
        while (character != java.text.CharacterIterator.DONE ){
            builder.append(escapeXMLChar(character));
            character = iterator.next();
        }
        return builder.toString();
    }

    private String escapeXMLChar(char c) {
        switch (c) {
            case '<':  return "&lt;";
            case '>':  return "&gt;";
            case '"':  return "&quot;";
            case '\'': return "&apos;";
            case '&':  return "&amp;";
            default:   return "" + c;
        }
    }

    /**
     * All five predefined XML entities are escaped, e.g. "<a'>" becomes "&lt;a&apos;&gt;".
     */
    private String escapeXMLString(String s) {
        StringBuilder builder = new StringBuilder();
        StringCharacterIterator iterator = new StringCharacterIterator(s);
        // On an empty string, current() already returns DONE, so "" gives "".
        char character =  iterator.current();
        while (character != java.text.CharacterIterator.DONE ){
            builder.append(escapeXMLChar(character));
            character = iterator.next();
        }
        return builder.toString();
    }
}
