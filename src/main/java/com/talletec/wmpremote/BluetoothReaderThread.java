/*
 * Reads XML commands from a connected Bluetooth socket and writes the protocol header to it. The
 * constructor takes the socket's streams, points the shared static Processings.xmlSerializer at an
 * ISO-8859-1 writer and opens the root element with the protocol version, so later writes through
 * that serializer go to this socket. run parses the input with a fresh SAX parser and
 * CommandXmlParser on each loop pass while Processings.connected holds; any failure shows
 * "Disconnected" and calls resetConnection. shutdown clears that flag and closes the socket and
 * streams.
 */
package com.talletec.wmpremote;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class BluetoothReaderThread extends Thread {
	final Processings processings;

	OutputStreamWriter writer = null;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	private final BluetoothSocket socket;






	public BluetoothReaderThread(Processings processings, BluetoothSocket socket)
			throws IOException {
		this.processings = processings;
		this.socket = socket;

		// If the socket streams cannot be obtained, that IOException leaves the constructor. The
		// output stream is only requested when the input stream was obtained.
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
		// This encoding matches the one declared in startDocument and the one set on the reader's
		// InputSource.
		writer = new OutputStreamWriter(outputStream, "ISO-8859-1");
		Processings.xmlSerializer.setOutput(writer);
		Processings.xmlSerializer.startDocument("ISO-8859-1", true);
		Processings.xmlSerializer.startTag("", "com.example.wmpremote");
		Processings.xmlSerializer.attribute(null, "version", String.valueOf(Processings.protocolVersion));
		// flush pushes the header out now, so the remote end receives it before any command.
		Processings.xmlSerializer.flush();
	}



	/**
	 * connected is cleared before closing, so the run loop starts no new parse after the pending
	 * read fails; each close has its own try, so one failure does not skip the others.
	 */
	public void shutdown() {
		try {
			Processings.connected = false;
			socket.close();
		} catch (IOException e) {
		}
		try {
			inputStream.close();
		} catch (IOException e1) {

		}
		try {
			outputStream.close();
		} catch (IOException e2) {

		}
	}

	@Override
	public void run() {

		try {
			// Each pass builds a new parser and handler over the same stream, so parsing continues
			// with whatever follows the previous document.
			while (Processings.connected) {
				final SAXParser parser = SAXParserFactory.newInstance()
						.newSAXParser();
				final XMLReader xmlreader = parser.getXMLReader();
				final CommandXmlParser commandhandler = new CommandXmlParser(
						processings);
				// Do not resolve external entities in data from the remote device. Namespace
				// processing fills localName, which CommandXmlParser.endElement matches.
				try {
					xmlreader.setFeature("http://xml.org/sax/features/namespaces", true);
					xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (final SAXException e) {
				}
				xmlreader.setContentHandler(commandhandler);

				final InputSource is = new InputSource(inputStream);
				is.setEncoding("ISO-8859-1");
				xmlreader.parse(is);

			}
		} catch (final Exception e) {
			Log.e("com.example.", e.getMessage(), e);
			processings.showInfo("Disconnected");

			processings.resetConnection();
		}

	}
}
