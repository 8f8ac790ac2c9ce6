/*
 * Builds and decodes a route description with two host strings, an Endpoint message, a port
 * (default 100), a priority, two path strings, three token strings, ClientInfo and ServerInfo
 * messages and certificate bytes, plus the metadata message and the enabled flag. The scalar and
 * string setters raise presence flags that writeTo checks. The three message fields have no flags
 * and are passed to writeMessage directly. readFrom decodes tags 10 to 106 into fields 1 to 13 and
 * stops at tag 0.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class RouteConfig implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	public void setMetadata(Endpoint2 metadata)
	{
		this.metadata = metadata;		
	}

	

    

	protected String primaryHost;
	protected boolean primaryHostSet;
	
    public void setPrimaryHost(String primaryHost)
    {
        this.primaryHost = primaryHost;
        this.primaryHostSet = true;
    }	
	

    protected String secondaryHost;
	protected boolean secondaryHostSet;
	
    public void setSecondaryHost(String secondaryHost)
    {
        this.secondaryHost = secondaryHost;
        this.secondaryHostSet = true;
    }	
	

    /**
     * No presence flag. writeTo hands endpoint to writeMessage as it stands.
     */
    protected Endpoint endpoint;

    public void setEndpoint(Endpoint endpoint)
    {
        this.endpoint = endpoint;
    }

	

	/**
	 * Defaults to 100. It reaches the stream only after setPort or a decoded tag 32.
	 */
	protected int port = 100;
	protected boolean portSet;
	
    public void setPort(int port)
    {
        this.port = port;
        this.portSet = true;
    }	
	

	/**
	 * Defaults to 0 and is flagged, so an explicit priority of 0 is still written.
	 */
	protected int priority;
	protected boolean prioritySet;
	
    public void setPriority(int priority)
    {
        this.priority = priority;
        this.prioritySet = true;
    }	
	

    protected String pathA;
	protected boolean pathASet;
	
    public void setPathA(String pathA)
    {
        this.pathA = pathA;
        this.pathASet = true;
    }	
	

    protected String pathB;
	protected boolean pathBSet;
	
    public void setPathB(String pathB)
    {
        this.pathB = pathB;
        this.pathBSet = true;
    }	
	

    protected String tokenA;
	protected boolean tokenASet;
	
    public void setTokenA(String tokenA)
    {
        this.tokenA = tokenA;
        this.tokenASet = true;
    }	
	

    protected String tokenB;
	protected boolean tokenBSet;
	
    public void setTokenB(String tokenB)
    {
        this.tokenB = tokenB;
        this.tokenBSet = true;
    }	
	

    protected String tokenC;
	protected boolean tokenCSet;
	
    public void setTokenC(String tokenC)
    {
        this.tokenC = tokenC;
        this.tokenCSet = true;
    }	
	

    /**
     * Like endpoint, clientInfo and serverInfo have no flags and go straight to writeMessage.
     */
    protected ClientInfo clientInfo;

    public void setClientInfo(ClientInfo clientInfo)
    {
        this.clientInfo = clientInfo;
    }

	

    protected ServerInfo serverInfo;

    public void setServerInfo(ServerInfo serverInfo)
    {
        this.serverInfo = serverInfo;
    }

	

    /**
     * Stored as the given array reference. The bytes written are whatever it holds when writeTo
     * runs.
     */
    protected byte[] certificate;
	protected boolean certificateSet;
	
    public void setCertificate(byte[] certificate)
    {
        this.certificate = certificate;
        this.certificateSet = true;
    }	
	

    

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	

		if( enabledSet ) output.writeBool(51, enabled);

        if( primaryHostSet ) output.writeString(1, primaryHost);

        if( secondaryHostSet ) output.writeString(2, secondaryHost);

        // Field 3 sits between the two host strings and the port, so the fields leave in numeric
        // order 1 to 13.
        output.writeMessage(3, endpoint);

        if( portSet ) output.writeInt32(4, port);

        if( prioritySet ) output.writeInt32(5, priority);

        if( pathASet ) output.writeString(6, pathA);

        if( pathBSet ) output.writeString(7, pathB);

        if( tokenASet ) output.writeString(8, tokenA);

        if( tokenBSet ) output.writeString(9, tokenB);

        if( tokenCSet ) output.writeString(10, tokenC);

        output.writeMessage(11, clientInfo);

        output.writeMessage(12, serverInfo);

        if( certificateSet ) output.writeBytes(13, certificate);

		

	}
	

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while( true )
		{
			// Examples of the tag mapping: 26 is 3*8+2 (endpoint message), 32 is 4*8+0 (port
			// varint) and 106 is 13*8+2 (certificate bytes).
			int tag = input.readTag();
			
			switch(tag)
			{
				case 0:
					return;

				case 402:
metadata = new Endpoint2();								
					input.readMessage(metadata);
					break;

                case 408:
enabled = input.readBool();                                                                
                    enabledSet = true;
                    break;


				case 10:

                    primaryHost = input.readString();
                    primaryHostSet = true;

                
					break;

				case 18:

                    secondaryHost = input.readString();
                    secondaryHostSet = true;

                
					break;

				case 26:


                // A new Endpoint per tag 26, replacing any previous one.
                endpoint = new Endpoint();
                    input.readMessage(endpoint);

				

					break;

				case 32:

                    port = input.readInt32();
                    portSet = true;
                    
					break;

				case 40:

                    priority = input.readInt32();
                    prioritySet = true;
                    
					break;

				// This 50 is field 6, pathA (6*8+2), not metadata, which arrives as 402.
				case 50:

                    pathA = input.readString();
                    pathASet = true;

                
					break;

				case 58:

                    pathB = input.readString();
                    pathBSet = true;

                
					break;

				case 66:

                    tokenA = input.readString();
                    tokenASet = true;

                
					break;

				case 74:

                    tokenB = input.readString();
                    tokenBSet = true;

                
					break;

				case 82:

                    tokenC = input.readString();
                    tokenCSet = true;

                
					break;

				// 90 is field 11 (11*8+2) and 98 below is field 12, each decoded into a new
				// message object.
				case 90:


                clientInfo = new ClientInfo();
                    input.readMessage(clientInfo);

				

					break;

				case 98:


                serverInfo = new ServerInfo();
                    input.readMessage(serverInfo);

				

					break;

				case 106:

                    certificate = input.readBytes();
                    certificateSet = true;

                
					break;

				// Tags with unexpected wire types, such as port sent as 34, fall through to
				// skipField.
				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
