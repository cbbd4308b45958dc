package standin;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host shim, not app code: Android's SAX parsers process namespaces by default, so handlers read element names from
 * localName. The JVM's default factory does not, and gives an empty localName. Runs under Robolectric set
 * -Djavax.xml.parsers.SAXParserFactory=standin.AndroidSaxParserFactory so the app's parsers see what Android gives.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {

	private final Map<String, Boolean> features = new HashMap<>();

	public AndroidSaxParserFactory() {
		setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
		factory.setNamespaceAware(isNamespaceAware());
		factory.setValidating(isValidating());
		for (Map.Entry<String, Boolean> feature : features.entrySet()) {
			factory.setFeature(feature.getKey(), feature.getValue());
		}
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		// Stores any name unchecked, unlike the JDK's default factory, which throws
		// SAXNotRecognizedException for unknown ones; here those fail only later, in newSAXParser.
		features.put(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		Boolean value = features.get(name);
		return value != null && value;
	}
}
