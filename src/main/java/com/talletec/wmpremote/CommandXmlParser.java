/*
 * Turns a stream of XML command elements from the remote PC into Android Bundles and hands each
 * finished one to Processings.postBundle. startElement reads a command element's commandname and
 * attributes into the shared bundle. Simple commands are posted at once. Others stay open in
 * currentCommand while child elements add attributes and characters gathers their text, and
 * endElement posts the bundle at the closing command tag. After every post the bundle is replaced,
 * and currentCommand is usually cleared so later elements are not attached to the finished
 * command.
 */
package com.talletec.wmpremote;

import android.os.Bundle;
import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CommandXmlParser extends DefaultHandler {
	/**
	 * Receives every finished bundle, and is asked to open the connected screen after a wmpversion
	 * command.
	 */
	final Processings processings;
	String text = null;
	/**
	 * True from any element start until the next element end, so text that follows a child's
	 * closing tag inside its parent is not gathered.
	 */
	Boolean collecting = false;
	
	/**
	 * Besides the resets at image, phoneno and body starts, this is renewed after image or
	 * albumimage text is stored, but not after phoneno or body text is read.
	 */
	StringBuilder textBuffer = new StringBuilder();
	
	/**
	 * Command being assembled; it is replaced by a new Bundle after each post, so this parser
	 * never changes a bundle once it has been posted.
	 */
	Bundle bundle = new Bundle();
	String currentCommand = "";
	public CommandXmlParser(Processings processings){
		this.processings=processings;
	}
	

	
	/**
	 * Appends rather than replaces because SAX may split one element's text over several calls.
	 */
	public void characters(char ch[], int start, int length) {
		
		
			
			if(collecting && textBuffer != null){
				int end = start + length;
				for(int i = start; i < end ; i++){
				    	textBuffer.append(ch[i]);		    
				 }
			 }
			
		
	}
	
	/**
	 * Acts only on the open command. It stores the buffered text of image, phoneno, body or
	 * albumimage children under their bundle keys and posts the bundle at the closing command tag;
	 * names are trimmed and matched case-insensitively.
	 */
	public void endElement(String uri, String localName, String qName) {
		collecting = false;
		if(currentCommand.trim().equalsIgnoreCase("rdchq")){
			 
	    	 if(localName.trim().equalsIgnoreCase("image")){
	    		 bundle.putString("imagebits", textBuffer.toString());
		    	 textBuffer = new StringBuilder();
		     }
	    	 if(localName.trim().equalsIgnoreCase("command")){
	    		 
		    	// An rdchq whose work is missing or equal to start is not posted here; the bundle
		    	// and currentCommand then stay in place, so their keys carry over into whatever
		    	// element follows.
		    	if(bundle.getString("work")!=null && !bundle.getString("work").trim().equalsIgnoreCase("start")){
		    		processings.postBundle(bundle);
		    		bundle = new Bundle();
		    		currentCommand = "";
	    		 }
		     }
		}else if(currentCommand.trim().equalsIgnoreCase("rdcaddtoimage")){
			 
	    	 if(localName.trim().equalsIgnoreCase("image")){
	    		 bundle.putString("imagebits", textBuffer.toString());
		    	 textBuffer = new StringBuilder();
		     }
	    	 if(localName.trim().equalsIgnoreCase("command")){
	    		 
	    			 processings.postBundle(bundle);
	    			 bundle = new Bundle();
	    			 currentCommand = "";
		     }
		}else if(currentCommand.trim().equalsIgnoreCase("sendtext")){
			// The whole buffer is taken at each end tag, so phoneno and body get the text gathered
			// since their own start, where the buffer was reset.
			text = textBuffer.toString();
	    	if(localName.trim().equalsIgnoreCase("phoneno")){
	    		 
	    		 bundle.putString("phoneno", text);
		     }else if(localName.trim().equalsIgnoreCase("body")){
		    	 bundle.putString("body", text);
		     }else if(localName.trim().equalsIgnoreCase("command")){
				 processings.postBundle(bundle);
				 bundle= new Bundle();
				 currentCommand = "";
			 }
		}else if(currentCommand.trim().equalsIgnoreCase("seticoncr")){
		
	    	 if(localName.trim().equalsIgnoreCase("image")){
	    		 bundle.putString("iconbits", textBuffer.toString());
		    	 textBuffer = new StringBuilder();
		     }
	    	 if(localName.trim().equalsIgnoreCase("command")){
				 processings.postBundle(bundle);
				 bundle= new Bundle();
				 currentCommand = "";
			 }
		}else if(currentCommand.trim().equalsIgnoreCase("wmpl")){
			
	    	 // A wmpl command left open by startElement, e.g. with work wmpstat, is posted here
	    	 // together with the progress, curmedia, curplaylist and albumart attributes and the
	    	 // albumimage text added meanwhile.
	    	 if(localName.trim().equalsIgnoreCase("command")){
	    		 
				 processings.postBundle(bundle);
				 bundle= new Bundle();
				 currentCommand = "";
			 }else if(localName.trim().equalsIgnoreCase("albumimage")){
	    		 bundle.putString("albumimage", textBuffer.toString());
		    	 textBuffer = new StringBuilder();
		     }
		}else if(currentCommand.trim().equalsIgnoreCase("ppt")){
			
	    	 if(localName.trim().equalsIgnoreCase("command")){
	    		 
				 processings.postBundle(bundle);
				 bundle= new Bundle();
				 currentCommand = "";
			 }
		}
	}
	
	 /**
	  * Only the command element and pcperegrinato are acted on in every state; other elements are
	  * read only while a wmpl command is open. Any exception, such as a missing numeric attribute,
	  * is logged and skips the element's remaining steps.
	  */
	 public void startElement(String uri, String localName, String qName, Attributes attributes) {
		 try{
			 collecting = true;
			 
			 // Every element turns collecting on, so text from earlier elements can sit in the
			 // buffer. Resetting it at image, phoneno and body start keeps their text separate.
			 if(qName.equalsIgnoreCase("image") || qName.equalsIgnoreCase("phoneno") || qName.equalsIgnoreCase("body")){
				 textBuffer = new StringBuilder();
		     }else if(qName.equalsIgnoreCase("pcperegrinato")){
		    	 
		    	 // Writes the current bundle, with command set to retrylisence, at once; keys of
		    	 // any open command go with it, and that command is then dropped.
		    	 Processings.lastTitle=attributes.getValue("pkb");
		    	 Processings.currentTask=attributes.getValue("enc");
		    	 bundle.putString("command", "retrylisence");
		    	 processings.postBundle(bundle);
		    	 bundle= new Bundle();
				 currentCommand = "";
		     }
			
		     if(qName.equalsIgnoreCase("command")){
			    	 currentCommand = attributes.getValue("commandname");
			    	 bundle.putString("command", currentCommand);
			    	 // The version is parsed as a double, e.g. "11.0" gives 11.0, and posted
			    	 // before Processings opens the connected screen.
			    	 if(currentCommand.equalsIgnoreCase("wmpversion")){
							double wmpversion=Double.parseDouble(attributes.getValue("version"));
							bundle.putDouble("version", wmpversion);
							processings.postBundle(bundle);
							bundle= new Bundle();
							currentCommand = "";
							processings.openConnectedScreen();
			    	 }else if(currentCommand.equalsIgnoreCase("inistialse")){
			    		 
			    	 }else if(currentCommand.trim().equalsIgnoreCase("setclipboard")){
			    		 bundle.putString("clipboardtext", attributes.getValue("clipboardtext"));
			    		 processings.postBundle(bundle);
			    		 bundle = new Bundle();
			    		 currentCommand = "";
			    	 }else if(currentCommand.trim().equalsIgnoreCase("seticoncr")){
			    		 bundle.putString("crid", attributes.getValue("crid"));
			    		 
			    	 }else if(currentCommand.trim().equalsIgnoreCase("rdchq")){
			    		 // Stays open. endElement posts it at the closing command tag by this value.
			    		 bundle.putString("work", attributes.getValue("work"));
			    	 }else if(currentCommand.trim().equalsIgnoreCase("wmpl")){
			    		 // wmpnpl is complete in its attributes and posted now; any other work
			    		 // value, such as wmpstat, leaves the command open for its child elements.
			    		 // A missing work attribute throws here and is logged.
			    		 String workName = attributes.getValue("work");
			    		 bundle.putString("work", workName);
			    		 //To get the current status of the player
			    		 if(workName.equalsIgnoreCase("wmpstat")){
			    			 bundle.putString("state", attributes.getValue("state"));
			    			 bundle.putString("mute", attributes.getValue("mute"));
			    		 }else if(workName.equalsIgnoreCase("wmpnpl")){
				    		 bundle.putString("index", attributes.getValue("index"));
				    		 bundle.putString("title", attributes.getValue("title"));
				    		 bundle.putString("duration", attributes.getValue("duration"));
				    		
				    		 processings.postBundle(bundle);
				    		 bundle = new Bundle();
				    		 currentCommand = "";
				    	 }
			    	 }else if(currentCommand.trim().equalsIgnoreCase("assign")){
			    		 bundle.putString("pref", attributes.getValue("pref"));
			    		 bundle.putString("index", attributes.getValue("index"));
			    		 bundle.putString("datavalue", attributes.getValue("datavalue"));
			    		 processings.postBundle(bundle);
			    		 bundle = new Bundle();
			    		 currentCommand = "";
			    	 }else if(currentCommand.trim().equalsIgnoreCase("sendtext")){
			    		// The attribute-only bundle is posted now, but currentCommand stays
			    		// sendtext, so phoneno and body children fill a fresh bundle that
			    		// endElement posts again: one sendtext element can yield two bundles.
			    		bundle.putString("phoneno", attributes.getValue("phoneno"));
			    		bundle.putString("message", attributes.getValue("message"));
						processings.postBundle(bundle);
						bundle = new Bundle();
			    	 }else if(currentCommand.trim().equalsIgnoreCase("wmplib")){
									    		 
			    		 // Each listed work value is posted at once, with numeric attributes
			    		 // parsed by Integer.valueOf; e.g. newlist with length "40" posts length
			    		 // 40.
			    		 String workName = attributes.getValue("work");
			    		 bundle.putString("work", workName);
			    		 if(workName.equalsIgnoreCase("newlist")){
			    			 bundle.putInt("length",  Integer.valueOf(attributes.getValue("length")));
			    			 processings.postBundle(bundle);
			    			 bundle = new Bundle();
			    			 currentCommand = "";
			    		 }else if(workName.equalsIgnoreCase("id3del")){
			    			 bundle.putString("work", workName);
			    			 bundle.putInt("songdataindex",  Integer.valueOf(attributes.getValue("songdataindex")));
			    			 bundle.putString("songname", attributes.getValue("songname"));
			    			 bundle.putString("songartist", attributes.getValue("songartist"));
			    			 processings.postBundle(bundle);
			    			 bundle = new Bundle();
			    			 currentCommand = "";
				    	 }else if(workName.equalsIgnoreCase("sublistitem")){
				    		 bundle.putString("work", workName);
				    		 bundle.putInt("dataindex", Integer.valueOf(attributes.getValue("dataindex")));
				    		 bundle.putString("name", attributes.getValue("name"));
				    		 processings.postBundle(bundle);
				    		 bundle = new Bundle();
				    		 currentCommand = "";
				    	 }else if(workName.equalsIgnoreCase("id3delimg")){
				    		 bundle.putString("work", workName);
				    		 bundle.putInt("artdataindex",  Integer.valueOf(attributes.getValue("artdataindex")));
				    		 bundle.putInt("isalbum",  Integer.valueOf(attributes.getValue("isalbum")));
				    		 bundle.putString("imgstring", attributes.getValue("imgstring"));
				    			 processings.postBundle(bundle);
				    			 bundle = new Bundle();
				    			 currentCommand = "";
					    }else if(workName.equalsIgnoreCase("sublistitemimg")){
					    	 bundle.putString("work", workName);
				    		 bundle.putInt("artdataindex",  Integer.valueOf(attributes.getValue("artdataindex")));
				    		 bundle.putInt("isalbum",  Integer.valueOf(attributes.getValue("isalbum")));
				    		 bundle.putString("imgstring", attributes.getValue("imgstring"));
				    		 processings.postBundle(bundle);
				 			 bundle = new Bundle();
				 			 currentCommand = "";
				    	 }else if(workName.equalsIgnoreCase("endofplaylist")){
				    		 bundle.putInt("index", Integer.valueOf(attributes.getValue("index")));
				    		 processings.postBundle(bundle);
							 bundle = new Bundle();
				 			 currentCommand = "";
				    	 }

			    	 }else if(currentCommand.equalsIgnoreCase("wmplmenu")){
			    		 
			    		 String workName = attributes.getValue("work");
			    		 bundle.putString("work", workName);
			    		 // Unlike the other work checks, this match is case-sensitive.
			    		 if(workName.equals("searchresult")){
			    			 bundle.putInt("songs",  Integer.valueOf(attributes.getValue("songs")));
			    			 bundle.putInt("album",  Integer.valueOf(attributes.getValue("album")));
			    			 bundle.putInt("artist",  Integer.valueOf(attributes.getValue("artist")));
			    			 bundle.putString("name", attributes.getValue("name"));
			    			 bundle.putInt("totalsongs",  Integer.valueOf(attributes.getValue("totalsongs")));
			    			 processings.postBundle(bundle);
			    			 bundle = new Bundle();
			    			 currentCommand = "";
			    		 }
			    	 }

			     }else if(currentCommand.trim().equalsIgnoreCase("wmpl")){
						
						// Child elements of an open wmpl command add their attributes to the same
						// bundle, which endElement posts at the closing command tag.
						if(qName.equalsIgnoreCase("progress")){
							
								 bundle.putString("pro_cur", attributes.getValue("procur"));
								 bundle.putString("pro_max", attributes.getValue("promax"));
								 
						}else if(qName.equalsIgnoreCase("curmedia")){
							 
							 bundle.putString("curchange",attributes.getValue("mchanges"));
							 // Title and detail lines are added only when mchanges is 1; any other
							 // number adds just the change flag.
							 if(Integer.parseInt(attributes.getValue("mchanges"))==1){
								 bundle.putString("cur_title",attributes.getValue("curtitle"));
								 bundle.putString("cur_line1", attributes.getValue("curline1"));
								 bundle.putString("cur_line2", attributes.getValue("curline2"));
								 bundle.putString("cur_line3",attributes.getValue("curline3"));
							 }
						}else if(qName.equalsIgnoreCase("curplaylist")){
							
							 bundle.putString("curchangeplaylist", attributes.getValue("pchanges"));
							 bundle.putString("curindex", attributes.getValue("curitem"));
							 // count is read only when pchanges is 1, e.g. pchanges 1 with count
							 // 12 puts length 12; otherwise only the flag and current item are
							 // kept.
							 if(Integer.parseInt(attributes.getValue("pchanges"))==1){
								 bundle.putInt("length", Integer.parseInt(attributes.getValue("count")));
							 }
						}else if(qName.equalsIgnoreCase("albumart")){
			    		 
			    		 bundle.putString("isalbumart", attributes.getValue("isalbumart"));
			    		
			    	 }
					 
				 } 
			 
		}catch(Exception e){
			Log.e("com.talletec","error in start element read" ,e);
		}
		
		    
	 }




}
