/*
 * Builds an AnimationData from an XML stream using a namespace-aware SAX parser. The handler
 * creates the object when an animation element opens and gathers each element's text into one
 * buffer. When a known field element closes, it converts that text and passes it to the matching
 * setter. Unknown elements are ignored, and if no animation element appears, parse returns null.
 */
package com.galmeto.kkplugin.room.animation;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxAnimationParser implements AnimationParser {

	public SaxAnimationParser() {
		
	}
	
	private class AnimationHandler extends DefaultHandler {
		private StringBuilder text;
		private AnimationData animation;
		
		public AnimationData getAnimation() {
			return animation;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// The buffer is cleared at every element start, so it holds only the text that follows
			// the most recent opening tag.
			text = new StringBuilder();
		}


		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);

			// create our object when we encounter animation-type element
			if (localName.equals("animation")) {
				animation = new AnimationData();
			}
			
			this.text.setLength(0);
		}


		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			
			// SAX may split one text node across several calls, so the pieces are appended rather
			// than assigned.
			this.text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
		
			if (localName.equals("name")) {
				animation.setName(text.toString());
			} else if (localName.equals("id")) {
				// The text is parsed without trimming, so <id> 3 </id> throws
				// NumberFormatException, which escapes parse to its caller.
				animation.setId(Integer.parseInt(text.toString()));
			} else if (localName.equals("duration")) {
				animation.setDuration(Integer.parseInt(text.toString()));
			} else if (localName.equals("vertOffset")) {
				animation.setVertOffset(Integer.parseInt(text.toString()));
			} else if (localName.equals("horiOffset")) {
				animation.setHoriOffset(Integer.parseInt(text.toString()));
			} else if (localName.equals("orgWidth")) {
				animation.setOrgWidth(Integer.parseInt(text.toString()));
			} else if (localName.equals("orgHeight")) {
				animation.setOrgHeight(Integer.parseInt(text.toString()));
			} else if (localName.equals("sizeRate")) {
				animation.setSizeRate(Float.parseFloat(text.toString()));
			}
		}

		
		
	}

	@Override
	public AnimationData parse(InputStream animDataStream) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler matches on localName, and SAX parsers without namespace awareness may leave
		// localName empty.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		
		AnimationHandler handler = new AnimationHandler();
		parser.parse(animDataStream, handler);
		return handler.getAnimation();
	}

}
