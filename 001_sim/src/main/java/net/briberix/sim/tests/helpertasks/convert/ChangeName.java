/*
 * Rewrites the license header of every Java file found under a fixed source root. Each file is
 * read whole, and all text before its first "package " is replaced by a header template in which
 * ${JAVA_FILE_NAME} becomes the file name. The file is then overwritten in place. The two test
 * methods run the same procedure with different roots and header texts. The class is marked
 * @Ignore, so JUnit skips it unless it is run on purpose.
 */
package net.briberix.sim.tests.helpertasks.convert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;

import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

/**
 * The Class ChangeName.
 */
@Ignore
public class ChangeName {

	@Before
	public void setUp() throws Exception {
		
	}
	
	/**
	 * Change util names.
	 */
	@Test
	public void changeUtilNames(){
		
		// The ${JAVA_FILE_NAME} token is the only part that changes for each file.
		String tNewHeader = "/*\n" + 
				" *  BRIBERIX - Scientific Impact assessment and Modelling PLattform for Advanced Crop and Ecosystem management\n" + 
				" *\n" + 
				" *  This file is part of the BRIBERIX (before SMILEUtil) project.\n" + 
				" *  \n" + 
				" *  BRIBERIX is free software: you can redistribute it and/or modify\n" + 
				" *  it under the terms of the GNU Lesser General Public License as published by\n" + 
				" *  the Free Software Foundation, either version 3 of the License, or\n" + 
				" *  (at your option) any later version.\n" + 
				" *  \n" + 
				" *  BRIBERIX is distributed in the hope that it will be useful,\n" + 
				" *  but WITHOUT ANY WARRANTY; without even the implied warranty of\n" + 
				" *  MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the\n" + 
				" *  GNU Lesser General Public License for more details.\n" + 
				" *  \n" + 
				" *  You should have received a copy of the GNU Lesser General Public License\n" + 
				" *  along with BRIBERIX.  If not, see <http://www.gnu.org/licenses/>.\n" + 
				" *  \n" + 
				" *  ${JAVA_FILE_NAME}\n" + 
				" *\n" + 
				" *  Responsible developer: Jane Doe, Example Group, Sample Street 1, 12345 Sampletown, Exampleland\n" + 
				" *  Contact Information:                    info@jane-doe.example\n" + 
				" */\n\n";
		
		// The ".java" argument selects the files to rewrite; every match is changed in place.
		Collection<File> tJavaFileList = IOHelper.fillFileCollection(new File("c:/svn/SMILEUtil/src/net/briberix"), null, ".java");
		
		if (Logger.isDEBUG()) Logger.DEBUG("Number of Files *.java: " + tJavaFileList.size() + "Text provided: " + tNewHeader, this);
		
		for (File tJavaFile : tJavaFileList) {
			// The name is printed before reading, so the last line printed identifies the file
			// being processed when something fails.
			System.out.println("File "+tJavaFile.getName());

			try {
				StringBuffer tJavaFileString = IOHelper.stringBufferFromInputStream(new FileInputStream(tJavaFile));
				
				// This finds the first occurrence, which may sit inside a comment. If the text is
				// absent, the result is -1, and the replace below then throws
				// StringIndexOutOfBoundsException because start exceeds end. Neither catch handles
				// that exception, so the loop stops.
				int tIndexOfPackageStart = tJavaFileString.indexOf("package ");				
				
				String tFilename = tJavaFile.getName();
				
				// String.replace with a CharSequence is literal, not a regex, so the "$" and
				// braces need no escaping. For example, Foo.java gives a header line reading
				// Foo.java.
				String tThisNewHeader = tNewHeader.replace("${JAVA_FILE_NAME}", tFilename);
				
				// This replaces characters [0, index). If "package " is at index 0, the header is
				// simply inserted before it. Otherwise the old header and anything else before
				// package are dropped.
				tJavaFileString = tJavaFileString.replace(0, tIndexOfPackageStart, tThisNewHeader);
				
				
				
				// The original file is overwritten with no copy kept.
				IOHelper.stringToFile(tJavaFileString.toString(), tJavaFile);

			} catch (FileNotFoundException aException) {
				Logger.ERROR("Error in ChangeName",aException, this);
			} catch (IOException aException) {
				Logger.ERROR("Error in ChangeName",aException, this);
			}				
		}
	}
	
	/**
	 * Change module names.
	 */
	@Test
	public void changeModuleNames(){
		
		
		
		//location = Modules		
		String tNewHeader = "/*\n" + 
		" *  BRIBERIX - Scientific Impact assessment and Modelling PLattform for Advanced Crop and Ecosystem management\n" + 
		" *\n" + 
		" *  This uses the BRIBERIX utility.\n" + 
		" *  \n" + 
		" *  This file may contain modules that are subject of copyright laws and have to be cited accordingly.\n" + 
		" *  \n" + 
		" *  BRIBERIX framework is free software: you can redistribute it and/or modify\n" + 
		" *  it under the terms of the GNU Lesser General Public License as published by\n" + 
		" *  the Free Software Foundation, either version 3 of the License, or\n" + 
		" *  (at your option) any later version.\n" + 
		" *  \n" + 
		" *  BRIBERIX is distributed in the hope that it will be useful,\n" + 
		" *  but WITHOUT ANY WARRANTY; without even the implied warranty of\n" + 
		" *  MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the\n" + 
		" *  GNU Lesser General Public License for more details.\n" + 
		" *  \n" + 
		" *  You should have received a copy of the GNU Lesser General Public License\n" + 
		" *  along with BRIBERIX.  If not, see <http://www.gnu.org/licenses/>.\n" + 
		" *  \n" + 
		" *  ${JAVA_FILE_NAME}\n" + 
		" *\n" + 
		" *  Responsible developers: John Roe & Jane Doe, Example Group, Sample Street 1, 12345 Sampletown, Exampleland\n" + 
		" *  Contact Information:                    contact@lab.example\n" + 
		" */\n\n";
		
		
		// This uses the same procedure as changeUtilNames, with a different root and header.
		Collection<File> tJavaFileList = IOHelper.fillFileCollection(new File("c:/svn/SMILEModule/lap/src/net/briberix"), null, ".java");
		
		if (Logger.isDEBUG()) Logger.DEBUG("Number of Files *.java: " + tJavaFileList.size() + "Text provided: " + tNewHeader, this);
		

		for (File tJavaFile : tJavaFileList) {
			System.out.println("File "+tJavaFile.getName());

			try {
				StringBuffer tJavaFileString = IOHelper.stringBufferFromInputStream(new FileInputStream(tJavaFile));
				
				int tIndexOfPackageStart = tJavaFileString.indexOf("package ");				
				
				String tFilename = tJavaFile.getName();
				
				String tThisNewHeader = tNewHeader.replace("${JAVA_FILE_NAME}", tFilename);
				
				// This has the same bounds as in changeUtilNames: a missing "package " gives -1
				// and throws an exception that neither catch handles.
				tJavaFileString = tJavaFileString.replace(0, tIndexOfPackageStart, tThisNewHeader);
				
				
				
				// This also overwrites the file in place.
				IOHelper.stringToFile(tJavaFileString.toString(), tJavaFile);

			} catch (FileNotFoundException aException) {
				Logger.ERROR("Error in ChangeName",aException, this);
			} catch (IOException aException) {
				Logger.ERROR("Error in ChangeName",aException, this);
			}				
		}
	}
	

}
