package com.tibco.spar.util;

import com.tibco.spar.exception.SparReaderException;

import java.io.IOException;
import java.io.Reader;

public class ExtReader {

	private String status;
	private int rowNum;
	private int colNum;
	private boolean end;
	private Reader reader;

	private int cacheSize;
	private int cachePointer;
	private char[] cache;

	private StringBuilder tryBuilder;
	private int tryPointer;

	public ExtReader(Reader reader) {

		this.reader = reader;
	}

	private int readTry() {

		char ch = tryBuilder.charAt(tryPointer++);
		if (tryPointer == tryBuilder.length()) {
			tryPointer = 0;
			tryBuilder = null;
		}
		return ch;

	}

	public int read() throws SparReaderException {
		if (end)
			return -1;

		try {

			int b = 0;
			if (tryBuilder != null) {

				b = readTry();

			} else {

				b = reader.read();

			}

			if (b == -1) {
				this.end = true;
				return b;
			} else if (b == '\n') {
				rowNum++;
				colNum = 0;
			} else {
				colNum++;
			}

			if (cacheSize > 0) {
				cache[cachePointer++] = (char) b;
				if (cachePointer == cacheSize) {
					cachePointer = 0;
				}
			}

			return b;
		} catch (IOException e) {
			throw new SparReaderException(e);
		}
	}

	public String tryRead(char... ch) throws SparReaderException {

		if (ch == null || ch.length == 0)
			return "";

		try {

			int step = 0;
			if (tryBuilder == null) {
				tryBuilder = new StringBuilder();
				tryPointer = 0;
			}
			
			int b = 0;

			if (tryPointer + step < tryBuilder.length()) {

				b = tryBuilder.charAt(tryPointer + step);

			} else {

				b = reader.read();
				tryBuilder.append((char) b);
			}
			
			step++;

			if (b != -1) {
				for (char c : ch) {
					if (c == b) {
	
						break;
					}
				}
			}
			

			return tryBuilder.substring(tryPointer, tryPointer + step);

		} catch (IOException e) {
			throw new SparReaderException(e);
		}

	}

	public String tryRead(int step) throws SparReaderException {

		if (step <= 0) {
			return "";
		}

		try {

			if (tryBuilder == null) {
				tryBuilder = new StringBuilder();
				tryPointer = 0;
			}

			for (int i = 0; i < step; i++) {
				if (tryPointer + i < tryBuilder.length()) {

					continue;
				}

				int b = reader.read();
				tryBuilder.append((char) b);

				if (b == -1) {

					step = i + 1;

					break;
				}

			}

			return tryBuilder.substring(tryPointer, tryPointer + step);

		} catch (IOException e) {
			throw new SparReaderException(e);
		}

	}

	public String getCache(int size) {
		if (cacheSize == 0 || size <= 0)
			return "";
		if (size > cacheSize)
			size = cacheSize;
		StringBuilder sb = new StringBuilder();
		// cachePointer指向的是下一个存入的位置,最近存入的字符在 cachePointer - (i+1)
		for (int i = 0; i < size; i++) {
			int index = cachePointer - (i + 1);
			if (index < 0)
				index = cacheSize + index;
			if (cache[index] != 0)
				sb.append(cache[index]);
		}

		return sb.toString();
	}

	public String read(int count) throws SparReaderException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			int b = this.read();
			if (end)
				break;
			sb.append((char) b);
		}
		return sb.toString();
	}

	public int readValidChar() throws SparReaderException {

		int b = this.read();

		while (true) {
			if (b >= 0x21 && b <= 0x7E)
				break;
			if (end)
				break;

			b = this.read();
		}

		return b;

	}

	public String readValidChar(int count) throws SparReaderException {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {

			int b = read();
			if (end)
				break;
			if (b >= 0x21 && b <= 0x7E) {
				sb.append((char) b);
			} else {

				i--;
				continue;
			}

		}

		return sb.toString();

	}

	public String readBefore(char... ch) throws SparReaderException {
		int b = this.read();
		StringBuilder sb = new StringBuilder();
		// 读到指定字符之前的值
		while (true) {
			boolean match = false;
			for (char c : ch) {
				if (b == c) {
					match = true;
					break;
				}
			}
			if (match)
				break;
			if (end) {
				break;
			} else {
				sb.append((char) b);
				b = this.read();
			}

		}

		return sb.toString();
	}

	public String readLine() throws SparReaderException {

		return this.readBefore('\n');

	}

	public String readTowards(char... ch) throws SparReaderException {

		int b = this.read();
		StringBuilder sb = new StringBuilder();
		// 读到指定字符为止,包含该字符
		while (true) {

			for (char c : ch) {
				if (b == c) {
					sb.append(c);
					return sb.toString();
				}
			}

			if (end) {
				break;
			} else {
				sb.append((char) b);
				b = this.read();
			}

		}

		return sb.toString();
	}

	public void skip(int step) throws SparReaderException {
		for (int i = 0; i < step; i++) {
			this.read();
			if (end)
				break;
		}
	}

	public void skipTowards(char... ch) throws SparReaderException {

		int b = this.read();

		while (true) {

			for (char c : ch) {
				if (b == c) {
					return;
				}
			}
			if (end) {
				return;
			} else {
				b = this.read();
			}

		}
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getColNum() {
		return colNum;
	}

	public boolean isEnd() {
		return end;
	}

	public boolean isInTry() {

		return tryPointer != 0;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
		cache = null;
		cachePointer = 0;
		cache = new char[cacheSize];
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
