/*
 * Drives Main.main end to end in throwaway folders and checks the files it writes and what it
 * prints. Before each test, setUp makes fresh headers, out and erl folders, with src and include
 * inside erl. Each test fills headers through write, then calls run, which hands the three folder
 * paths to Main.main and returns the captured console text. The assertions then list and read the
 * output folders to check file names, command numbers and the generated C++ and Erlang text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 通过 Main.main 生成代码，检查写出的文件。
 */

public class MainTest {

	/**
	 * TemporaryFolder makes a new root before each test and deletes it afterwards, so no test sees
	 * another's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File headers;
	File out;
	File erl;

	@Before
	public void setUp() throws IOException
	{
		// run passes these three folders to main in this order: headers, C++ output, Erlang root.
		headers = tmp.newFolder("headers");
		out = tmp.newFolder("out");
		erl = tmp.newFolder("erl");
		new File(erl, "src").mkdir();
		new File(erl, "include").mkdir();
	}

	/**
	 * Stores the text as UTF-8 in the headers folder and replaces any file of the same name.
	 */
	void write(String name, String text) throws IOException
	{
		Files.write(new File(headers, name).toPath(), text.getBytes("UTF-8"));
	}

	String read(File dir, String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	/**
	 * File.list gives names in no set order, so they are sorted before being compared with fixed
	 * arrays.
	 */
	String[] list(File dir)
	{
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}

	String run()
	{
		// The real stream is kept and put back in finally, so a main that throws does not leave
		// System.out redirected for later tests.
		PrintStream stdout = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// With autoflush on, each println reaches buf before buf is read.
		System.setOut(new PrintStream(buf, true));
		try
		{
			Main.main(new String[] { headers.getPath(), out.getPath(), erl.getPath() });
		}
		finally
		{
			System.setOut(stdout);
		}
		// Trimming drops the final line break, so a single message can be compared with
		// assertEquals.
		return buf.toString().trim();
	}

	@Test
	public void generatesCppAndErlangForEachHeader() throws IOException
	{
		write("login.h", "// login\nstruct Login >\n{\n\tint id;\n\tstring name;\n};\n"
			+ "struct Info\n{\n\tint level;\n};\n");
		write("bag.h", "struct BagList <\n{\n\tvector<int> items;\n};\n"
			+ "struct Trade <->\n{\n\tint gold;\n\tItem item;\n};\n");
		// Neither a folder nor a file of another kind is a header.
		new File(headers, "old.h").mkdir();
		// notes.txt holds a struct, but the listing checks below show that it yields no output.
		write("notes.txt", "struct Note >\n{\n};\n");
		run();

		// Only the three folders are in the root, so nothing is written beside them.
		assertArrayEquals(new String[] { "erl", "headers", "out" }, list(tmp.getRoot()));
		assertArrayEquals(new String[] { "msg_bag.cpp", "msg_bag.h", "msg_login.cpp", "msg_login.h",
			"pk_bag.cpp", "pk_bag.h", "pk_login.cpp", "pk_login.h" }, list(out));
		assertArrayEquals(new String[] { "msg_bag.erl", "msg_login.erl" }, list(new File(erl, "src")));
		assertArrayEquals(new String[] { "pc_bag.hrl", "pc_login.hrl" }, list(new File(erl, "include")));

		// bag.h comes first by name, so login.h takes the second block; every struct takes a number.
		String bagMsgH = read(out, "msg_bag.h");
		// Within a block, numbers count up by one in file order: BagList gets 101 and Trade gets
		// 102.
		assertTrue(bagMsgH.contains("const int MSG_BagList\t\t\t= 101;"));
		assertTrue(bagMsgH.contains("const int MSG_Trade\t\t\t= 102;"));
		String loginMsgH = read(out, "msg_login.h");
		assertTrue(loginMsgH.contains("const int MSG_Login\t\t\t= 201;"));
		// Info has no direction mark, so it gets CMD_Info 202 in the .hrl but no MSG_ constant.
		assertFalse(loginMsgH.contains("MSG_Info"));
		String loginHrl = read(new File(erl, "include"), "pc_login.hrl");
		assertTrue(loginHrl.contains("-define(CMD_Login,201)."));
		assertTrue(loginHrl.contains("-define(CMD_Info,202)."));
		assertTrue(loginHrl.contains("-record(pk_Login, {\n\tid,\n\tname\n\t})."));

		// A client struct is sent by C++ and dealt with by Erlang.
		String loginErl = read(new File(erl, "src"), "msg_login.erl");
		assertTrue(read(out, "pk_login.h").contains("struct Login\n{\n\tint id;\n\tstring name;\n\tvoid Send();\n};"));
		assertTrue(read(out, "pk_login.cpp").contains("void Login::Send(){\n\tBeginSend(Login);"));
		assertTrue(loginErl.contains("?CMD_Login->\n\t\t{Pk,_,_} = binary_read_Login(Bin2),\n\t\tmessageOn:on_Login(Socket,Pk);"));
		assertTrue(loginErl.contains("{D6,C6}=binary_read_string(Count3,Bin0),"));
		// Login is marked >, so Erlang gets a dealMsg case and a reader for it but no send clause.
		assertFalse(loginErl.contains("send(Socket,#pk_Login"));
		assertFalse(read(out, "msg_login.cpp").contains("CMD_DEAL"));

		// A server struct is sent by Erlang and dealt with by C++; <-> gives both sides.
		String bagErl = read(new File(erl, "src"), "msg_bag.erl");
		String bagH = read(out, "pk_bag.h");
		String bagCpp = read(out, "pk_bag.cpp");
		String bagMsgCpp = read(out, "msg_bag.cpp");
		assertTrue(bagH.contains("void OnBagList(BagList* value);"));
		assertTrue(bagMsgCpp.contains("CMD_DEAL(BagList);"));
		assertTrue(bagErl.contains("send(Socket,#pk_BagList{}=P) ->\n\n\tBin = write_BagList(P),\n\tsendPackage(Socket,?CMD_BagList,Bin);"));
		assertFalse(bagErl.contains("?CMD_BagList->"));
		assertFalse(bagCpp.contains("BagList::Send()"));
		assertTrue(bagH.contains("void OnTrade(Trade* value);") && bagCpp.contains("void Trade::Send()"));
		assertTrue(bagMsgCpp.contains("CMD_DEAL(Trade);") && bagErl.contains("?CMD_Trade->"));
		assertTrue(bagErl.contains("send(Socket,#pk_Trade{}=P)"));
		// The file ends with dealMsg, and its case holds only Trade, because BagList is only sent
		// by Erlang.
		assertTrue(bagErl.endsWith("send(_,_)-> \n\tnoMatch.\n\n\ndealMsg(Socket,Cmd,Bin2) -> \n\tcase Cmd of"
			+ "\n\t?CMD_Trade->\n\t\t{Pk,_,_} = binary_read_Trade(Bin2),\n\t\tmessageOn:on_Trade(Socket,Pk);"
			+ "\n\t\t_-> \n\t\tnoMatch\n\tend.\n"));

		// An array field is written and read element by element.
		assertTrue(bagH.contains("\tvector<int> items;"));
		assertTrue(bagCpp.contains("WriteArray(buf,int,value.items);"));
		assertTrue(bagCpp.contains("ReadArray(buf,int,value.items);"));
		assertTrue(bagErl.contains("Bin0=write_array(P#pk_BagList.items,fun(X)-> write_int(X) end),"));
		assertTrue(bagErl.contains("{D3,C3}=binary_read_array_head16(Count0,Bin0,fun(X)-> binary_read_int(X) end),"));

		// A nested struct is read from its offset, and its reader returns {Pk,Left,Count}.
		assertTrue(bagErl.contains("{D6,_,C6}=binary_read_Item(element(2,split_binary(Bin0,Count3))),"));
	}

	@Test
	public void stopsWithAMessage() throws IOException
	{
		write("notes.txt", "struct Note >\n{\n};\n");
		// With no .h file in headers, main prints only this message and writes no file.
		assertEquals("Can't find any files in '" + headers.getPath() + "'.", run());
		assertEquals(0, list(out).length);
		assertEquals(0, list(new File(erl, "src")).length);

		// A missing output folder is told, not ended as done.
		write("login.h", "struct Login >\n{\n};\n");
		// With out deleted, writing login.h fails; run still returns, and the text must name the
		// header and not end with "end.".
		out.delete();
		String said = run();
		assertTrue(said, said.contains("Can't write the code of 'login.h': "));
		assertFalse(said.endsWith("end."));
	}
}
