/*
 * Keeps one lazily created, shared registry that maps account names to XMPP connections, so other
 * code can store a connection once and fetch it by name.
 */
package com.syrotor.pipemedia.xmpp;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;

public class XMPPLogic {
 
private static XMPPLogic instance = null;
private Map<String,XMPPConnection> connection = new HashMap<String,XMPPConnection>();
 
public synchronized static XMPPLogic getInstance()
{
if (instance == null)
{      
instance = new XMPPLogic();
}
return instance;  
}
 
public void addConnection(String acc_name,XMPPConnection con) {
// Reusing a name replaces the earlier connection.
this.connection.put(acc_name, con);
}
 
public XMPPConnection getConnection(String acc_name) {
return this.connection.get(acc_name);
}
}
