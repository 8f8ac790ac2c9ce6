package text.tokens;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Splits a string into tokens separated by any character of the delimiter set; with returnDelims
 * each delimiter comes back as a one-character token.
 */
public class StrTokenizer implements Enumeration 
{
	private int pos;
	private int length;
	private String str;
	private String delimiters;
	private boolean returnDelims;
	
	public	StrTokenizer(String str, String delimiters)
	{
		this(str, delimiters, false);
	}
	
	public	StrTokenizer(String str, String delimiters, boolean returnDelims)
	{
		this.str = str;
		this.delimiters = delimiters;
		this.returnDelims = returnDelims;
		
		length = str.length();
	}
	
	public boolean hasMoreTokens()
	{
		int i;
		boolean result = true;
		
		if (returnDelims)
		{
			if (pos >= length) result = false;
		}
		else
		{	
			// Without returnDelims, trailing delimiters alone do not count as a token.
			for (i = pos; i < length; i++) 
			{
				if (!isDelimiter(i)) break;
			}	
			if (i >= length)  result = false;
		}
		return result;
	}
	
	public String nextToken()
	{
		String result;
		int i, old;
		
		// Only the exact end is checked here; in the default mode a string ending in delimiters
		// passes this test and the call returns an empty string.
		if (pos == length) throw new NoSuchElementException("no more tokens"); 
		
		if (returnDelims && isDelimiter(pos)) // a delimiter is returned as its own token
		{
			result = str.substring(pos, pos + 1); 
			pos++;
		}
		else
		{
			// Skip leading delimiters so the token starts at the first non-delimiter.
			while (pos < length)
			{
				if (!isDelimiter(pos)) break;
				pos++;
			}
			old = pos; 
			while (pos < length)
			{
				if (isDelimiter(pos)) break;
				pos++;
			}
			// Either branch yields the same text; substring(old) simply runs to the end.
			if (pos < length) result = str.substring(old, pos); 
			else
				result = str.substring(old);
		}
		return result;
	}
	
	@Override
	public boolean hasMoreElements()
	{
		return hasMoreTokens();
	}
	
	@Override
	public Object nextElement()
	{
		return nextToken();	
	}

	/**
	 * Linear scan of the delimiter set, so cost grows with its length for every character checked.
	 */
	private boolean isDelimiter(int i)
	{
		int j;
		char c;
		boolean fl = false;
		
		c = str.charAt(i);
		for (j = 0; j != delimiters.length(); j++)
		{
			if (delimiters.charAt(j) == c) 
			{
				fl = true;
				break;
			}
		}	
		return fl;
	}
}
