/*
 * Text message wrapper that either wraps a received message or builds one with a single text
 * element. The summary joins the text elements and the face data, decoded as UTF-8, in element
 * order.
 */
package com.galmeto.bangim.message;

import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.nio.charset.Charset;

public class TextMessage extends Message2 {

	public TextMessage(TIMMessage timMessage) {
		this.timMessage = timMessage;
	}

	public TextMessage(String text) {
		timMessage = new TIMMessage();
		TIMTextElem tTextElem = new TIMTextElem();
		tTextElem.setText(text);
		timMessage.addElement(tTextElem);
	}

	/**
	 * 获取消息摘要
	 */
	@Override
	public String getSummary() {
		final StringBuilder builder = new StringBuilder();
		// For example, elements [Text "hi ", Face whose data is the bytes of "x", Text "!"] give
		// "hi x!". Other element types add nothing, and so does a face with null data.
		for (int i = 0; i < timMessage.getElementCount(); i++) {
			switch (timMessage.getElement(i).getType()) {
				case Text:
					builder.append(((TIMTextElem) timMessage.getElement(i)).getText());
					break;
				case Face:
					byte[] data = ((TIMFaceElem) timMessage.getElement(i)).getData();
					if (data != null) {
						builder.append(new String(data, Charset.forName("UTF-8")));
					}
					break;
			}
		}
		return builder.toString();
	}

}
