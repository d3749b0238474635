/*
 * Checks that a publish download URL's kiparam value, decoded by SPDataBase, holds each of the
 * pool, file type and file id that the URL was built from.
 */
package com.zalrezo.langpool.utils.AlipayUtils;

import static org.junit.Assert.assertTrue;

import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.network.SPNetworkComm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The kiparam of a download URL, Base64 underneath, decodes back with the app's own decoder. */
@RunWith(RobolectricTestRunner.class)
public class Base64Test {

    @Test
    public void downloadParameterDecodesBack() {
        String url = SPNetworkComm.urlOfPublish("kisys", "publish", "1.zip");
        // Takes all the text after the first "kiparam=", so the check holds only while kiparam is
        // the URL's last parameter.
        String kiparam = url.substring(url.indexOf("kiparam=") + "kiparam=".length());

        String text = SPDataBase.decodeStringCommonByURL(kiparam);

        // The decoded text is the failure message, so a failing check shows what actually came
        // back.
        assertTrue(text, text.contains("poolid=kisys"));
        assertTrue(text, text.contains("filetype=publish"));
        assertTrue(text, text.contains("fid=1.zip"));
    }
}
