/*
 * Runs one parameter through save, two GUID reads, a system listing and a delete. The order
 * matters: each read needs the saved copy, and the delete comes last so that the listing still
 * finds the parameter.
 */
package cn.dravotec.pf.example;

import ADM.po.PMTreeElement_B;

import cn.dravotec.pf.ParmFactory;

/**
 * 示例：在系统S1中保存一个带两个成员的参数，读回根节点和一个成员，列出系统，再删除参数。
 * Run from the project root against the running PrmServer (server tag "pf").
 */
public class ParmExample {
	public static void main(String[] args) throws Exception {
		ParmFactory pf = ParmFactory.Factory;
		PMTreeElement_B parm = new PMTreeElement_B("P", "pf", "S1", "Colors", "colour table",
				new PMTreeElement_B("red", "#ff0000"), new PMTreeElement_B("blue", "#0000ff"));

		System.out.println("save: " + pf.save(parm) + ", save time " + parm.getSaveTime());
		// The root GUID joins the constructor's first four arguments with #.
		PMTreeElement_B root = pf.getItemByGUID("P#pf#S1#Colors");
		System.out.println("root: " + root.getGUID() + " " + root.getText());
		// A member GUID is the root GUID followed by a comma and the member ID.
		PMTreeElement_B blue = pf.getItemByGUID("P#pf#S1#Colors,blue");
		System.out.println("member: " + blue.getID() + " " + blue.getText());
		for (Object item : pf.getAllInSys("P", "pf", "S1")) {
			System.out.println("in S1: " + ((PMTreeElement_B) item).getGUID());
		}
		System.out.println("delete: " + pf.deleteByGuid("P#pf#S1#Colors"));
		System.exit(0);
	}
}
