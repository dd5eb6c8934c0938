/*
 * SAX handler that turns Game elements into GameInfo objects, read back through getGames.
 * startElement clears a shared text buffer and begins a new GameInfo on Game; endElement copies
 * the buffered text into the matching field, and the entry is added only at the closing Game tag.
 */
package info.prirovel;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GameListXmlHandler extends DefaultHandler {
	
	private Vector games;
	private GameInfo info;
	/**
	 * Gathers text across characters calls, since SAX may split one element's text into several;
	 * it is stored untrimmed.
	 */
	private StringBuilder text = new StringBuilder(4096);
	
	public GameListXmlHandler() {
		games = new Vector();
	}
	
	public Vector getGames() {
		return games;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName ,qName);
		
		// Matches on the qualified name, which SAX gives whether or not the parser is
		// namespace-aware; the local name is empty when it is not.
		String tag = qName.trim();
		String chars = text.toString();
		
		if (tag.equals("Game")) {
			// Random id from 2000 up to but not including 22000; ids are not checked for
			// uniqueness.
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
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		String tag = qName.trim();
		
		text.setLength(0);
		
		if (tag.equals("Game")) {
			info = new GameInfo();
		}
	}
}
