import com.tibco.spar.exception.SparException;
import com.tibco.spar.json.parser.JSONParser;
import com.tibco.spar.xjson.converter.XJSONConverter;
import com.tibco.spar.xml.model.Node;
import com.tibco.spar.xml.parser.XMLParser;
import com.tibco.spar.xml.xpath.XMLXPathFactory;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Converts an .xml file to JSON (plain and Badgerfish) and evaluates an
 * optional xpath on it, or prints a .json file formatted and as XML.
 * 
 * Usage: java -cp target/classes examples/SparExample.java FILE [XPATH]
 * A parse error (or an invalid xpath) prints its message and exits with 1.
 */
public class SparExample {

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("Usage: SparExample FILE.xml [XPATH] | FILE.json");
			// Exit code 2 marks a usage error, kept apart from 1 for a parse error.
			System.exit(2);
		}
		String file = args[0];
		XJSONConverter converter = XJSONConverter.newInstance();
		try {
			if (file.endsWith(".json")) {
				// Each conversion opens the file again, since every parse reads its Reader to the
				// end.
				System.out.println("formatted:\n" + JSONParser.newInstance().parse(open(file)).toFormatString(0));
				System.out.println("toXML:\n" + converter.toXML(open(file)));
			} else {
				System.out.println("toJSON:\n" + converter.toJSON(open(file)));
				System.out.println("toBJSON:\n" + converter.toBJSON(open(file)));
				if (args.length > 1) {
					Node doc = XMLParser.newInstance().parse(open(file), true);
					System.out.println("xpath " + args[1] + ":\n" + new XMLXPathFactory().newXPath().evaluate(args[1], doc));
				}
			}
		} catch (SparException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	private static Reader open(String file) throws Exception {
		// Files are decoded as UTF-8, whatever the platform default encoding is.
		return new InputStreamReader(new FileInputStream(file), "UTF-8");
	}
}
