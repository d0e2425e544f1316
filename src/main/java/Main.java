/*
 * Reads each header found under the source directory and parses its struct blocks line by line
 * with a small table of regular expressions. For each header it writes six generated files: C++
 * structs with Read/Write/Send code, a C++ message-id header and dispatch function, an Erlang
 * module with encoders, decoders, send and dealMsg clauses, and an Erlang header with command ids
 * and records. main resets eight static StringBuffers, seeds them with fixed preamble text, lets
 * Parse append per-struct code, then appends the closing text and writes them out. InitPatterns
 * must run before Parse, and cmdIndex carries over from one header to the next.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析结构体定义头文件，生成 C++ 与 Erlang 的消息包读写代码。
 * 结构体名后的 "<" 表示服务器发送，">" 表示客户端发送。
 */

public class Main {

	/**
	 * 程序入口
	 */
	public static void main(String[] args) { 
		// Parse depends on pats and patType being filled, so the pattern table is built once
		// before any header is read.
		InitPatterns();
		// Expects three arguments: the source directory, the C++ output directory, and an Erlang
		// project root with src and include subdirectories; fewer arguments throw
		// ArrayIndexOutOfBoundsException.
		String srcPath = args[0];
		String desPath = args[1];
		String erDesPath = args[2];

		ArrayList<File> fileList = FileService.getFiles(srcPath, "*.h");
		// A null list ends the run, while an empty list skips the loop and just prints "end.".
		if (fileList == null) {
			System.out.println("Can't find any files in '" + srcPath + "'.");
			return;
		}
		
		for (int i = 0; i < fileList.size(); ++i)
		{
			// The buffers are recreated for each header so one header's output never carries into
			// the next; Parse appends to these same static fields.
			hBuf = new StringBuffer();
			cppBuf = new StringBuffer();
			msgHBuf = new StringBuffer();
			msgCppBuf = new StringBuffer();
			erMsgBuf = new StringBuffer();
			erMsgFunBuf = new StringBuffer();
			erMsgOnBuf = new StringBuffer();
			erMsgSendBuf = new StringBuffer();
			String fileKey = fileList.get(i).getName();
			// Drops the last two characters, so "login.h" gives "login", which names every output
			// file, the DoMessage_ function and the msg_ module.
			fileKey = fileKey.substring(0,fileKey.length()-2);
		
			hBuf.append("\n#pragma  once \n\n");
			hBuf.append("#include <vector> \n\n");
			hBuf.append("#include \"NetDef.h\" \n\n");
			hBuf.append("using namespace std;\n\n");
			hBuf.append("namespace pk{\n\n");
		
			msgHBuf.append("\n#pragma  once \n\n");
			msgHBuf.append("#include <vector> \n\n");
			msgHBuf.append("using namespace std;\n\n");
		
			msgCppBuf.append("#include \"NetDef.h\" \n\n");
			msgCppBuf.append("#include \"message.h\" \n\n");
			msgCppBuf.append("#include \"package.h\" \n\n");
		
			cppBuf.append("#include \"NetDef.h\" \n\n");
			cppBuf.append("#include \"package.h\" \n\n");
			cppBuf.append("#include \"message.h\" \n\n");
			cppBuf.append("\nnamespace pk{\n\n");
		
			// The dispatch function is opened here and closed after Parse, which puts one CMD_DEAL
			// line per server-sent struct between the two macros.
			msgCppBuf.append("void DoMessage_" + fileKey + "(char* data)\n");
		
			msgCppBuf.append("{\n");
			msgCppBuf.append("\tBEING_DEAL();\n");
		
			erMsgSendBuf.append("\n\n");
			erMsgFunBuf.append("\n\n");
			erMsgOnBuf.append("\n\n");
			// The module header goes into erMsgFunBuf because that buffer is written first into
			// the .erl file, ahead of the send and dealMsg clauses.
			erMsgFunBuf.append("\n-module(msg_" + fileKey + ").\n");
			erMsgFunBuf.append("-export([send/2,dealMsg/3]).\n");
			erMsgFunBuf.append("-import(messageBase, [read_string/1, read_int/1,  read_int8/1,  read_int16/1, write_array/2,\n");
			erMsgFunBuf.append("             \t\t write_string/1, write_int/1,  write_int8/1,  write_int16/1, write_int64/1,read_array/2, sendPackage/3] ).\n");
			erMsgFunBuf.append("-import(common, [binary_read_int64/1,binary_read_int64/2,binary_read_int16/2, binary_read_int16/1,binary_read_int/2, binary_read_int/1, binary_read_int8/2,  binary_read_string/2, binary_read_array_head16/3]).\n");
			erMsgFunBuf.append("-include(\"package.hrl\").\n");
			// Parse adds one "?CMD_<Name>->" clause per client-sent struct to this case, each
			// ending with ";".
			erMsgOnBuf.append("\ndealMsg(Socket,Cmd,Bin2) -> ");
			erMsgOnBuf.append("\n\tcase Cmd of");
		
		
		
			// A header that can't be opened stops the whole run, and files generated for earlier
			// headers stay on disk; a read error inside Parse only ends that header early and
			// still counts as success.
			if (!Parse(fileList.get(i))) {
				System.out.println("Can't read '" + fileList.get(i).getPath() + "'.");
				return;
			}
			msgCppBuf.append("\tEND_DEAL();\n");
			msgCppBuf.append("}\n");
			hBuf.append("\n};\n\n");
			cppBuf.append("\n};\n\n");
		
			// The catch-all clauses must come after Parse: every clause it added ends with ";",
			// and these noMatch clauses close send/2 and the case expression.
			erMsgSendBuf.append("send(_,_)-> \n\tnoMatch.");
			erMsgOnBuf.append("\n\t\t_-> \n\t\tnoMatch");
			erMsgOnBuf.append("\n\tend.\n");
		
			try{

				
				// Paths are joined with "/", which Java accepts as a separator on Windows too.
				File f = new File(desPath + "/pk_" + fileKey + ".h");
				f.delete();
				f = new File(desPath + "/pk_" + fileKey + ".cpp");
				f.delete();
		
				// OutputStreamWriter without a charset writes in the platform default encoding,
				// while Parse reads its input as UTF-8.
				OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(desPath + "/pk_" + fileKey + ".h"));
				out.write(hBuf.toString());
				out.flush();
				out.close();
				
				out = new OutputStreamWriter(new FileOutputStream(desPath + "/pk_" + fileKey + ".cpp"));
				out.write(cppBuf.toString());
				out.flush();
				out.close();
				
				out = new OutputStreamWriter(new FileOutputStream(desPath + "/msg_" + fileKey + ".h"));
				out.write(msgHBuf.toString());
				out.flush();
				out.close();
				
				out = new OutputStreamWriter(new FileOutputStream(desPath + "/msg_" + fileKey + ".cpp"));
				out.write(msgCppBuf.toString());
				out.flush();
				out.close();
				
			
				// The .erl file is the module header with the write_ and binary_read_ functions,
				// then the send/2 clauses, then dealMsg/3, in that order.
				out = new OutputStreamWriter(new FileOutputStream(erDesPath + "/src/msg_" + fileKey + ".erl"));
				out.write(erMsgFunBuf.toString());
				out.write(erMsgSendBuf.toString());
				out.write(erMsgOnBuf.toString());
				out.flush();
				out.close();
				
				out = new OutputStreamWriter(new FileOutputStream(erDesPath + "/include/pc_" + fileKey + ".hrl"));
				out.write(erMsgBuf.toString());
				out.flush();
				out.close();
		
			}catch(IOException e){
				// Any write failure stops the run, so later headers are not processed.
				System.out.println("Can't write the code of '" + fileKey + ".h': " + e.getMessage());
				return;
			}
		}
		System.out.println("end.");


	}
	
	/**
	 * Per-header output buffers shared with Parse; these two become pk_<key>.h and pk_<key>.cpp.
	 */
	static StringBuffer hBuf = new StringBuffer();
	static StringBuffer cppBuf = new StringBuffer();
	
	static StringBuffer msgHBuf = new StringBuffer();
	static StringBuffer msgCppBuf = new StringBuffer();

	/**
	 * erMsgBuf becomes the .hrl file, and the other three are concatenated into the .erl file.
	 */
	static StringBuffer erMsgBuf = new StringBuffer();
	static StringBuffer erMsgFunBuf = new StringBuffer();
	static StringBuffer erMsgOnBuf = new StringBuffer();
	static StringBuffer erMsgSendBuf = new StringBuffer();

	
	/**
	 * Direction bits ORed into Parse's type: SERVER comes from "<" after the struct name, CLIENT
	 * from ">".
	 */
	static final int TYPE_SERVER	= 0x00000001;
	static final int TYPE_CLIENT	= 0x00000002;
	
	/**
	 * Line kinds stored in patType; KEY_STRUCT is 0, so it also serves as the empty flag set that
	 * type is reset to.
	 */
	static final int 	KEY_STRUCT		= 0;
	static final int    KEY_NOTE		= 1;
	static final int	KEY_FIELD		= 2;
	static final int    KEY_END_STRUCT  = 3;
	
	/**
	 * Last command id assigned, kept across headers.
	 */
	static int cmdIndex = 0;
		
	static boolean Parse(File file)
	{
		// Starts a new block of one hundred: 103 becomes 200, so this header's structs get 201,
		// 202 and so on. The result is always above the old value, so ids never repeat across
		// headers.
		cmdIndex=cmdIndex/100*100;
		cmdIndex+=100;
		System.out.println("Parse " + file.getAbsolutePath() + " ...");
		
		String structName = "";
		int type = KEY_STRUCT;
		// Holds one triple per field: type, element type inside <> or null, and name; "vector<int>
		// ids;" adds "vector", "int", "ids".
		ArrayList<String> fields = new ArrayList<String>();
		fields.clear();

		BufferedReader reader = null;

		try 
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file.getAbsolutePath()),"UTF-8"));

		}
		catch(IOException e)
		{
			return false;
		}
		
		while(true)
		{		
			String line = "";	
			try
			{
				line = reader.readLine();
				// End of file ends parsing normally, and an IOException also just stops reading.
				if (line == null) break;
			}
			catch(IOException e)
			{
				break;
			}
			

			int lineType = -1;
			Matcher matcher = null;
			
			// The first matching pattern wins, so registration order decides overlaps. Lines
			// matching nothing, such as blanks or "{", leave lineType at -1 and are skipped.
			for (int i = 0; i < patCount; ++i)
			{
				matcher = pats[i].matcher(line);

				if (matcher.find())
				{
					lineType = patType[i];
					break; 
				}
			}

			switch(lineType)
			{
				// Comment lines are matched only so that the broader field pattern does not take
				// them as fields.
				case KEY_NOTE:
				{
					break;
				}
				case KEY_STRUCT:
				{
					fields.clear();
					type = KEY_STRUCT;
					// matcher still holds the winning match, because the pattern loop breaks as
					// soon as one matches.
					structName = matcher.group(1);		
	
					// Groups 2 and 4 always take part and match "" when the mark is absent, so
					// equals never sees null; "struct Move <->" sets both bits.
					if (matcher.group(2).equals("<"))
						type |= TYPE_SERVER;
					if (matcher.group(4).equals(">"))
						type |= TYPE_CLIENT;
					
				
					break;
				}
				case KEY_FIELD:
				{
					// Group 3 is the element type inside <>, and it is null when the field has
					// none.
					fields.add(matcher.group(1));
					fields.add(matcher.group(3));
					fields.add(matcher.group(4));
					break;
				}
				case KEY_END_STRUCT:
				{
					
					// Every struct consumes an id, even one with no direction mark, so numbering
					// follows source order.
					cmdIndex+=1; 
					// Client-sent structs are received on the Erlang side: the clause decodes the
					// body and hands the record to messageOn:on_<Name>.
					if ((type & TYPE_CLIENT) != 0)
					{
						
						erMsgOnBuf.append("\n\t?CMD_");
						erMsgOnBuf.append(structName);
						erMsgOnBuf.append("->\n");
						erMsgOnBuf.append("\t\t{Pk,_,_} = binary_read_");
						erMsgOnBuf.append(structName);
						erMsgOnBuf.append("(Bin2),\n");
						erMsgOnBuf.append("\t\tmessageOn:on_");
						erMsgOnBuf.append(structName);
						erMsgOnBuf.append("(Socket,Pk);");		
					}
					
					erMsgBuf.append("\n-define(CMD_");
					erMsgBuf.append(structName);
					erMsgBuf.append("," + cmdIndex);
					erMsgBuf.append(").\n");
					erMsgBuf.append("-record(pk_");
					erMsgBuf.append(structName);	
					erMsgBuf.append(", {");
		
					// write_<Name> encodes each field into BinN, where N is the triple index 0, 3,
					// 6, and then concatenates them in field order.
					erMsgFunBuf.append("\n\nwrite_");
					erMsgFunBuf.append(structName);
					erMsgFunBuf.append("(#pk_");
					erMsgFunBuf.append(structName);
					erMsgFunBuf.append("{}=P)");
					erMsgFunBuf.append(" -> ");
		
					for (int i = 0; i < fields.size(); i += 3)
					{
						if (i != 0)
							erMsgBuf.append(",");
						
						erMsgBuf.append("\n\t");
						erMsgBuf.append(fields.get(i+2));

						erMsgFunBuf.append("\n\t");
						erMsgFunBuf.append("Bin" + i + "=");
						
						// Array fields go through write_array with a fun that calls the element
						// type's writer, and other fields call write_<type> directly.
						if (fields.get(i+1)!=null){
							erMsgFunBuf.append("write_array(");
							erMsgFunBuf.append("P#pk_");
							erMsgFunBuf.append(structName);
							erMsgFunBuf.append(".");
							erMsgFunBuf.append(fields.get(i + 2));
							erMsgFunBuf.append(",");
							erMsgFunBuf.append("fun(X)-> write_");
							erMsgFunBuf.append(fields.get(i+1));
							erMsgFunBuf.append("(X) end)");
						}
						else {
							erMsgFunBuf.append("write_");
							erMsgFunBuf.append(fields.get(i));
							erMsgFunBuf.append("(P#pk_");
							erMsgFunBuf.append(structName);
							erMsgFunBuf.append(".");
							erMsgFunBuf.append(fields.get(i + 2));
							erMsgFunBuf.append(")");

						}
						erMsgFunBuf.append(",");

					}
					// With no fields this produces an empty binary, <<>>.
					erMsgFunBuf.append("\n\t<<");
					for (int i = 0; i < fields.size(); i += 3){
						if (i != 0)
							erMsgFunBuf.append(",");
						erMsgFunBuf.append("Bin" + i);
						erMsgFunBuf.append("/binary");
					}
					erMsgFunBuf.append("\n\t>>.");
		
					erMsgBuf.append("\n\t}).");

					// binary_read_<Name> threads a byte offset: for "int hp" then "string name" it
					// builds Count3=C3+Count0 and then Count6=C6+Count3, each Ck being what that
					// field's reader returned. The result is {Record, Left, LastCount}.
					erMsgFunBuf.append("\n\nbinary_read_");
					erMsgFunBuf.append(structName);
					erMsgFunBuf.append("(Bin0)->");
					erMsgFunBuf.append("\n\tCount0=0,");
					int LastCount=0;
					for (int i = 0; i < fields.size(); i += 3)
					{
						// Dk and Ck are numbered i+3 so they pair with Count(i+3), the offset
						// after this field, while Count(i) is the offset before it.
						erMsgFunBuf.append("\n\t{D"+(i + 3));
						// A nested struct's reader also returns what is left of its input.
						if (fields.get(i+1)==null && !fields.get(i).matches("int|int16|int8|int64|string"))
							erMsgFunBuf.append(",_");
						erMsgFunBuf.append(",C"+(i + 3));
						erMsgFunBuf.append("}=");
		
						// Arrays are read by binary_read_array_head16 from the current offset,
						// with a fun that calls the element type's reader.
						if (fields.get(i+1)!=null){
							erMsgFunBuf.append("binary_read_array_head16");
							erMsgFunBuf.append("(Count" + i + ",Bin0,");
							erMsgFunBuf.append("fun(X)-> binary_read_"+ fields.get(i+1));
							erMsgFunBuf.append("(X) end)");
						}else {
							erMsgFunBuf.append("binary_read_");
							erMsgFunBuf.append(fields.get(i));
			
							String str = fields.get(i);
							// These primitive readers take the running offset and the whole
							// binary; any other type name is a nested struct, whose reader is
							// called on the rest of the binary from the running offset.
							if (str.compareTo("int")==0 ||
								str.compareTo("int16")==0 ||
								str.compareTo("int8")==0 ||
								str.compareTo("int64")==0 ||
								str.compareTo("string")==0) {	
								erMsgFunBuf.append("(Count" + i + ",Bin0)");
							}else{
								// A nested reader sees a binary that starts at zero, so its
								// returned count is relative, and adding Count(i) makes it
								// absolute.
								erMsgFunBuf.append("(element(2,split_binary(Bin0,Count" + i + ")))");
							}
						}
		
		
						erMsgFunBuf.append(",");
						erMsgFunBuf.append("\n\tCount" + (i + 3) + "=" + "C" + (i+3) + "+Count"+i);
						erMsgFunBuf.append(",");
						
						LastCount = i+3;
					}
		
		
					// With no fields LastCount stays 0, so Left is the whole input and the
					// returned count is 0.
					erMsgFunBuf.append("\n\t{_,Left} = split_binary(Bin0,Count"+ LastCount +"),");
		
		
					erMsgFunBuf.append("\n\t{#pk_");
					erMsgFunBuf.append(structName);
					erMsgFunBuf.append("{");
		
					for (int i = 0; i < fields.size(); i += 3){
						if (i != 0)
							erMsgFunBuf.append(",");
						erMsgFunBuf.append("\n\t\t"+fields.get(i+2)+"=D"+(i+3));
					}
		
					erMsgFunBuf.append("\n\t},");
		
					erMsgFunBuf.append("\n\tLeft,");
					erMsgFunBuf.append("\n\tCount" + LastCount );
					erMsgFunBuf.append("\n\t}.");

		

		
					//send /2
					if ((type & TYPE_SERVER) != 0)
					{
						// Server-sent structs get a send/2 clause that encodes with write_<Name>
						// and passes the result to sendPackage under the struct's command id.
						erMsgSendBuf.append("\nsend(Socket,#pk_");
						erMsgSendBuf.append(structName);
						erMsgSendBuf.append("{}=");
						erMsgSendBuf.append("P) ->\n");
						erMsgSendBuf.append("\n\tBin = write_"+structName + "(P),");
						erMsgSendBuf.append("\n\tsendPackage(Socket,?CMD_"+structName + ",Bin);\n");
						
					}
					erMsgSendBuf.append("\n");
									
					// Only structs with a direction mark get a MSG_ constant, carrying the same id
					// as the Erlang CMD_ define.
					if ((type & (TYPE_SERVER | TYPE_CLIENT)) != 0)
					{
						msgHBuf.append("const int MSG_");
						msgHBuf.append(structName);
						msgHBuf.append("\t\t\t= ");
						msgHBuf.append(cmdIndex);
						msgHBuf.append(";\n");
					}
									
					// Server-sent structs are dispatched on the C++ side, which also declares
					// On<Name> further down.
					if ((type & TYPE_SERVER) != 0)
					{
						msgCppBuf.append("\t\tCMD_DEAL("); 
						msgCppBuf.append(structName );
						msgCppBuf.append(");\n ");
					}
					hBuf.append("struct ");
					hBuf.append(structName);
					hBuf.append("\n{\n");
					
					// Each field is written back as declared, so "vector<int> ids" stays
					// "vector<int> ids;".
					for (int i = 0; i < fields.size(); i += 3)
					{
						hBuf.append("\t");
						hBuf.append(fields.get(i));
						if (fields.get(i + 1) != null)
						{
							hBuf.append("<");
							hBuf.append(fields.get(i + 1));
							hBuf.append(">");
						}	
						hBuf.append(" ");
						hBuf.append(fields.get(i + 2));
						hBuf.append(";\n");
					}
					
					// Client-sent structs get a Send member, whose body writes the struct between
					// BeginSend and EndSend.
					if ((type & TYPE_CLIENT) != 0)
						hBuf.append("\tvoid Send();\n");
						
					hBuf.append("};\n");
					
					hBuf.append("void Write");
					hBuf.append(structName);			
					hBuf.append("(char*& buf,");
					hBuf.append(structName);			
					hBuf.append("& value);\n");
					
					cppBuf.append("void Write");
					cppBuf.append(structName);			
					cppBuf.append("(char*& buf,");
					cppBuf.append(structName);			
					cppBuf.append("& value)\n");
					cppBuf.append("{\n");
					// Array fields use WriteArray with the element type, and others call a helper
					// named after the type, such as Writeint(buf,value.hp).
					for (int i = 0; i < fields.size(); i += 3)
					{				
						cppBuf.append("\t");
						if (fields.get(i + 1) != null)
						{
							cppBuf.append("WriteArray(buf,");
							cppBuf.append(fields.get(i + 1));
							cppBuf.append(",");
						}
						else
						{
							cppBuf.append("Write");
							cppBuf.append(fields.get(i));
							cppBuf.append("(buf,");
						}
						
						cppBuf.append("value.");
						cppBuf.append(fields.get(i + 2));
						cppBuf.append(");\n");
					}
					cppBuf.append("}\n");
					
					if ((type & TYPE_CLIENT) != 0)
					{
						cppBuf.append("void ");
						cppBuf.append(structName);
						cppBuf.append("::Send()");
						cppBuf.append("{\n");
						cppBuf.append("\tBeginSend(");
						cppBuf.append(structName);
						cppBuf.append(");\n");
						cppBuf.append("\tWrite");
						cppBuf.append(structName);				
						cppBuf.append("(buf,*this);\n");
						cppBuf.append("\tEndSend();\n");
						cppBuf.append("}\n");
					}
											
					if ((type & TYPE_SERVER) != 0) {
						hBuf.append("void On");
						hBuf.append(structName);
						hBuf.append("(");
						hBuf.append(structName);
						hBuf.append("* value);\n");
					}		

					hBuf.append("void Read");
					hBuf.append(structName);			
					hBuf.append("(char*& buf,");
					hBuf.append(structName);			
					hBuf.append("& value);\n");
					
					cppBuf.append("void Read");
					cppBuf.append(structName);			
					cppBuf.append("(char*& buf,");
					cppBuf.append(structName);			
					cppBuf.append("& value)\n");
					cppBuf.append("{\n");
					// Read mirrors Write field for field, so both sides walk the buffer in the
					// same order.
					for (int i = 0; i < fields.size(); i += 3)
					{				
						cppBuf.append("\t");
						if (fields.get(i + 1) != null)
						{
							cppBuf.append("ReadArray(buf,");
							cppBuf.append(fields.get(i + 1));
							cppBuf.append(",");
						}
						else
						{
							cppBuf.append("Read");
							cppBuf.append(fields.get(i));
							cppBuf.append("(buf,");
						}
						
						cppBuf.append("value.");
						cppBuf.append(fields.get(i + 2));
						cppBuf.append(");\n");
					}
					cppBuf.append("}\n");			
					
					
					
					hBuf.append("\n");
					break;
				}
			}
		}
		try
		{
			// Close failures are ignored because all output has already been appended to the
			// buffers.
			reader.close();
		}
		catch(IOException e)
		{
		}
		return true;
	}
	
	/**
	 * Capacity of the pattern table; pushing more patterns than this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int MAX_PATTERN_COUNT = 100;
	
	static int 	 patCount = 0;
	static Pattern[] pats = new Pattern[MAX_PATTERN_COUNT];
	static int[] 	 patType = new int[MAX_PATTERN_COUNT];
	
	static void InitPatterns()
	{
		// Order matters because Parse takes the first match: struct and comment lines have to be
		// tested before the broad field pattern can claim them.
		patCount = 0;
		
		// export struct
		PatPush("^[ \t]*struct[ \t]+(\\w+)[ \t]*([<]?)([-]?)([>]?)[ \t]*", KEY_STRUCT);
		// note
		PatPush("^[ \t]*//", KEY_NOTE);
		// member		
		PatPush("(\\w+)[ \t]*(<(\\w+)>)?[ \t]*(\\w+)", KEY_FIELD);
		// end struct
		PatPush("^[ \t]*}", KEY_END_STRUCT);
	}
	
	/**
	 * 把解析脚本时使用的正则表达式压堆栈
	 *
	 * @param    patStr 正则表达式
	 * @param    type 正则表达式的类型
	 */
	static void PatPush(String patStr, int type)
	{
		// Slots are filled in call order, and that order becomes the matching priority in Parse.
		pats[patCount] = Pattern.compile(patStr);
		patType[patCount] = type;
		++patCount;
	}
}
