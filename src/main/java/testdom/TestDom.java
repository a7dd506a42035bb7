/*
 * Parses an XML file into a DOM tree and asks on the console for one movie's name, year, genre,
 * distributor, inserter, director, any number of actors and a description. It builds a new movie
 * element from these answers and appends it as the last child of the root, with an id of the
 * existing movie count plus one. An identity transform then writes the whole tree to a separate
 * output file, so the input file is not changed. The prompts must be answered in the fixed order
 * they are printed.
 */
package testdom;

import java.io.File;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * vlozeni filmu do XML souboru pomoci DOM podle vstupu z konzole
 */
public class TestDom {
  private static String INPUTFILE="data.xml";
  private static String OUTPUTFILE="../data.out.xml";
  public static void main(String[] args){
    run();
  }
  public static void run(){
    // The relative path resolves against the process working directory, not the class location.
    File f = new File(INPUTFILE);
    Document doc = null;
    try { // DOM analýza
      DocumentBuilderFactory dbf =   DocumentBuilderFactory.newInstance();
      dbf.setValidating(false); // není potřebná, neznáme DTD
      // externi entity se nenacitaji
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      // A missing or malformed file makes parse throw, and the catch rethrows it unchecked, so run
      // ends before any prompt is shown.
      doc = db.parse(f); // vrátí se instance org.w3c.dom.Document
    } catch (Exception ex) { throw new RuntimeException(ex); }
    Scanner scan=new Scanner(System.in);
    Node data = doc.getDocumentElement();
    // getElementsByTagName searches the whole document at any depth, so movie elements nested
    // anywhere are counted, not only direct children of the root.
    NodeList nl=doc.getElementsByTagName("movie");
    //count of movies, next index in master
    int ic=(nl.getLength()+1);
    nl.item(ic);
    //cration of element
    Text CRLF=doc.createTextNode("\n  ");
    System.out.println("Vlozit do XML pomoci DOM");
    System.out.println("-------------------------");
    System.out.println("Zadejte jmeno filmu");
    // Each nextLine consumes one whole console line; an empty line gives an empty text node, and
    // closed input throws NoSuchElementException.
    Text tin=doc.createTextNode(scan.nextLine());
    System.out.println("Zadejte rok uvedeni filmu");
    Text tiy=doc.createTextNode(scan.nextLine());
    System.out.println("Zadejte zanr filmu");
    Text tit=doc.createTextNode(scan.nextLine());
    System.out.println("Zadejte disrtibutora filmu");
    Text dis=doc.createTextNode(scan.nextLine());
    System.out.println("Vlozil");
    Text isd=doc.createTextNode(scan.nextLine());
    System.out.println("Zadejte jmeno rezisera");
    Text tpd=doc.createTextNode(scan.nextLine());

    // Created elements stay detached until appendChild links them into the tree below.
    Element movie=doc.createElement("movie");
    Element info=doc.createElement("info");
    Element iname=doc.createElement("name");
    Element iyear=doc.createElement("year");
    Element itype=doc.createElement("type");
    Element dist=doc.createElement("distribution");
    Element insr=doc.createElement("inserted");
    Element per=doc.createElement("personal");
    Element director=doc.createElement("director");
    Element actors=doc.createElement("actors");
    Element desc=doc.createElement("desc");
    //co na co patri
    data.appendChild(movie);
      movie.appendChild(CRLF);
      // With three movie elements already in the file, ic is 3+1, so this movie gets id "4".
      movie.setAttribute("id",String.valueOf(ic));
      movie.appendChild(CRLF);
      movie.appendChild(info);
        info.appendChild(iname);
          iname.appendChild(tin);
          iname.appendChild(CRLF);
        info.appendChild(iyear);
          iyear.appendChild(tiy);
          iyear.appendChild(CRLF);
        info.appendChild(itype);
          itype.appendChild(tit);
          itype.appendChild(CRLF);
        info.appendChild(dist);
          dist.appendChild(dis);
          dist.appendChild(CRLF);
        info.appendChild(insr);
          insr.appendChild(isd);
          insr.appendChild(CRLF);
      movie.appendChild(per);
        per.appendChild(director);
          director.appendChild(tpd);
        per.appendChild(actors);
          //Citacka vstupu ne
          System.out.println("Pridat dalsiho herce? pro ukonceni napiste: ne");
          String next=scan.nextLine();
          // Any answer beginning with "ne" ends the loop, including longer words that start with
          // those letters; answering "ne" at once leaves actors empty.
          while (!next.startsWith("ne")){
              System.out.println("Zadejte jmeno herce");
              Text tan=doc.createTextNode(scan.nextLine());
              System.out.println("Zadejte jmeno postavy, kterou hral");
              Text tap=doc.createTextNode(scan.nextLine());
              System.out.println("Zadejte cestu k obrazku");
              Text taph=doc.createTextNode(scan.nextLine());
          //vkladani do jednotlivych hercu jmeno co hrali a cesta k obrazku
          Element actor=doc.createElement("actor");
          Element aname=doc.createElement("name");
          Element aplayed=doc.createElement("played");
          Element aphoto=doc.createElement("photo");
          // Actors are appended to the same actors element in the order entered.
          actors.appendChild(actor);
          actor.appendChild(aname);
            aname.appendChild(tan);
            aname.appendChild(CRLF);
          actor.appendChild(aplayed);
            aplayed.appendChild(tap);
            aplayed.appendChild(CRLF);
          actor.appendChild(aphoto);
            aphoto.appendChild(taph);
            aphoto.appendChild(CRLF);
              System.out.println("Pridat dalsiho herce? pro ukonceni napiste: ne");
              next=scan.nextLine();
          }
      
      System.out.println("Zadejte popis filmu");
      Text td=doc.createTextNode(scan.nextLine());
      // desc is appended after personal, so a movie's children end in the order info, personal,
      // desc.
      movie.appendChild(desc);
        desc.appendChild(td);
        data.appendChild(CRLF);
     try // zápis z uzlu do souboru
    { DOMSource source = new DOMSource(doc);
      // The output file sits one directory above the working directory and is overwritten if it
      // exists.
      StreamResult result = new StreamResult(new File(OUTPUTFILE));
      TransformerFactory transFactory = TransformerFactory.newInstance();
      // A transformer created without a stylesheet copies the tree unchanged; any write failure is
      // only printed, so run still returns normally.
      Transformer transformer = transFactory.newTransformer();
      //spusteni zapisu
      transformer.transform(source, result);
    } catch (Exception ex){ ex.printStackTrace(); }
  }
  
}
