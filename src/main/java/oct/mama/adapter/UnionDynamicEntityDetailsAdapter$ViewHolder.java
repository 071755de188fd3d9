package oct.mama.adapter;
