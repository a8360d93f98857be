/*
 * Parses an XML string or stream into a DOM document once through init, then answers XPath queries
 * against that document. isInitSuccess becomes true only after parsing and XPath setup succeed.
 * Every query method checks it first and returns an empty string, or null for node lists, when it
 * is not set. Compiled XPath expressions are created lazily and cached by their source text, so
 * repeated queries skip recompiling.
 */
package com.telvebex.core.utils;

import app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlHelper {

    /**
     * Set true only at the end of a successful init and never set back to false by init. A later
     * failed init therefore leaves this flag and the previously parsed document as they were.
     */
    private boolean isInitSuccess;

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setInitSuccess(boolean isInitSuccess) {
        this.isInitSuccess = isInitSuccess;
    }

    private DocumentBuilder documentBuilder;

    public DocumentBuilder getDocumentBuilder() {
        return documentBuilder;
    }

    private Document document;

    public Document getDocument() {
        return document;
    }

    private Element rootElement;

    public Element getRootElement() {
        return rootElement;
    }

    private XPath xPath;

    /**
     * Created on first lookup rather than in the constructor. Keys are the exact expression
     * strings, so text that differs only in spacing is compiled and cached separately.
     */
    private Dictionary<String, XPathExpression> xPathExpressionDict;//xpath语句缓存.

    public XmlHelper() {
        document = null;
        rootElement = null;
    }

    /**
     * Encodes the text with the platform default charset before parsing.
     */
    public void init(String xmlText) {
        InputStream is = new ByteArrayInputStream(xmlText.getBytes());
        init(is);
    }

    /**
     * An unknown charset name only prints a stack trace. init is then never reached and
     * isInitSuccess is left unchanged.
     */
    public void init(String xmlText, String charsetName) {
        try {
            InputStream is = new ByteArrayInputStream(xmlText.getBytes(charsetName));
            init(is);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void init(InputStream is) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // These settings turn off external general and parameter entities. If the parser
            // rejects them, the exception is ignored and parsing continues with the parser's
            // defaults.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features
        }
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // A parse or IO failure skips everything below, so the flag, the root element and the
            // XPath object are not updated. The stream is not closed here.
            document = documentBuilder.parse(is);

            rootElement = document.getDocumentElement();

            XPathFactory xPathFactory = XPathFactory.newInstance();
            xPath = xPathFactory.newXPath();

            setInitSuccess(true);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：<br>
     * 获得标签下的内容,一般是标签下只有文本的情况下使用.
     * 如果标签下还有子标签, 应该使用getNodeList来遍历子标签.
     */
    public String getElementText(String xPathExpress) {
        if (!isInitSuccess) {
            return StringUtils.emptyString();
        }
        XPathExpression xPathExpression = getXPathExpression(xPathExpress);
        if (xPathExpression == null) {
            return StringUtils.emptyString();
        }
        Object result;
        try {
            // STRING evaluation yields the text value of the first matching node, or an empty
            // string when nothing matches. A not-initialized helper, a bad expression and an empty
            // element all give the same empty result.
            result = xPathExpression.evaluate(document, XPathConstants.STRING);
        } catch (XPathExpressionException e) {
            return StringUtils.emptyString();
        }

        if (result == null) {
            return StringUtils.emptyString();
        }
        return (String) result;
    }

    /**
     * Evaluates xPathExpress to a node and returns the value of its attribute attrName.
     */
    public String getNodeAttrVal(String xPathExpress, String attrName) {
        if (!isInitSuccess) {
            return StringUtils.emptyString();
        }

        XPathExpression xPathExpression = getXPathExpression(xPathExpress);
        if (xPathExpression == null) {
            return StringUtils.emptyString();
        }
        Object result;
        try {
            // NODE evaluation yields the first match in document order, or null when nothing
            // matches.
            result = xPathExpression.evaluate(document, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            return StringUtils.emptyString();
        }

        if (result == null) {
            return StringUtils.emptyString();
        }

        // getAttributes returns null for nodes that are not elements, such as text nodes, so those
        // give an empty string.
        NamedNodeMap attrs = ((Node) result).getAttributes();
        if (attrs == null) {
            return StringUtils.emptyString();
        }
        return getValueFromMap(attrs, attrName);
    }

    /**
     * 功能描述：<br>
     * 获取父节点节点下的子节点.
     * 如果只是要获取一个标签下的内容,可以使用getElementText.
     */
    public NodeList getNodeList(String xPathExpress) {
        // Returns null when not initialized or on a compile or evaluation failure, but returns an
        // empty NodeList when the expression simply matches nothing.
        if (!isInitSuccess) {
            return null;
        }
        XPathExpression xPathExpression = getXPathExpression(xPathExpress);
        if (xPathExpression == null) {
            return null;
        }
        Object result;
        try {
            result = xPathExpression.evaluate(document, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            return null;
        }

        if (result == null) {
            return null;
        }
        return (NodeList) result;
    }

    /**
     * A missing attribute gives an empty string. A present attribute returns its value, which may
     * itself be empty.
     */
    public static String getValueFromMap(NamedNodeMap map, String key) {
        Node node = map.getNamedItem(key);
        if (node == null) {
            return StringUtils.emptyString();
        } else {
            return node.getNodeValue();
        }
    }

    /**
     * A failed compile is not cached, so a bad expression is recompiled, and its stack trace
     * printed again, on every call.
     */
    private XPathExpression getXPathExpression(String xPathExpress) {
        if (xPathExpressionDict == null) {
            xPathExpressionDict = new Hashtable<String, XPathExpression>();
        }
        XPathExpression xPathExpression = xPathExpressionDict.get(xPathExpress);
        if (xPathExpression == null) {
            try {
                xPathExpression = xPath.compile(xPathExpress);
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
            if (xPathExpression != null) {
                xPathExpressionDict.put(xPathExpress, xPathExpression);
            }
        }
        return xPathExpression;
    }
}
