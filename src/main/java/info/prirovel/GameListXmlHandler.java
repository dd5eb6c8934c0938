package info.prirovel;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GameListXmlHandler extends DefaultHandler {
	
	private Vector games;
	private GameInfo info;
	/**
	 * Holds only the text seen since the most recent start tag.
	 */
	private StringBuilder Chars = new StringBuilder(4096);
	
	public GameListXmlHandler() {
		games = new Vector();
	}
	
	public Vector getGames() {
		return games;
	}

	public void characters(char[] ac, int i, int j) throws SAXException {
		super.characters(ac, i, j);
		Chars.append(ac, i, j);
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String s, String s1, String s2) throws SAXException {
		super.endElement(s, s1 ,s2);
		
		// Matches on the qualified name, which SAX gives whether or not the parser is
		// namespace-aware; the local name is empty when it is not.
		String tag = s2.trim();
		String chars = Chars.toString();
		
		if (tag.equals("Game")) {
			// Ids are random, from 2000 to 21999.
			int id = (int) ((Math.random() * 20000D) + 2000D);
			info.id = id;
			games.add(info);
		} else if (tag.equals("iconurl")) {
			info.iconUrl = chars;
		} else if (tag.equals("gamename")) {
			info.name = chars;
		} else if (tag.equals("pkglocation")) {
			info.packageLocation = chars;
		} else if (tag.equals("gametype")) {
			info.gameType = chars;
		}
	}
	
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	public void startElement(String s, String s1, String s2, Attributes attributes) throws SAXException {
		super.startElement(s, s1, s2, attributes);
		
		String tag = s2.trim();
		
		// Cleared at every start tag, so each field gets only its own element's text.
		Chars.setLength(0);
		
		if (tag.equals("Game")) {
			info = new GameInfo();
		}
	}
}
